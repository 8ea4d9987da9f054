/*
 * Cancel handler for a dialog button: it logs, dismisses the dialog and finishes the capture
 * activity, behaving exactly like CancelDialogListener, so either one can be attached.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.content.DialogInterface;

import com.weldator.game.common.util.Util;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    DialogCancelListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Util.logi(MipcaActivityCapture.TAG, "lz do 取消");
        dialog.dismiss();
        this.activity.finish();
    }
}
