/*
 * Handles a dialog's cancel button by logging the choice, dismissing the dialog and then finishing
 * the capture activity; no result Intent is set.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.content.DialogInterface;

import com.weldator.game.common.util.Util;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    CancelDialogListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Util.logi(MipcaActivityCapture.TAG, "lz do 取消");
        dialog.dismiss();
        this.activity.finish();
    }
}
