/*
 * Cancel button of the custom dialog: logs the choice, dismisses the dialog, then finishes the
 * capture activity without setting a result, as the other cancel listeners do.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.content.DialogInterface;

import com.weldator.game.common.util.Util;

class CustomDialogCancelListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    CustomDialogCancelListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Util.logi(MipcaActivityCapture.TAG, "lz do showCustomDialog 取消");
        dialog.dismiss();
        this.activity.finish();
    }
}
