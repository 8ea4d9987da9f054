/*
 * Confirm button of the custom dialog: logs the choice, dismisses the dialog and finishes the
 * capture activity with no result Intent, so confirming and cancelling end the screen alike.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.content.DialogInterface;

import com.weldator.game.common.util.Util;

class CustomDialogOkListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    CustomDialogOkListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Util.logi(MipcaActivityCapture.TAG, "lz do showCustomDialog 确定");
        dialog.dismiss();
        this.activity.finish();
    }
}
