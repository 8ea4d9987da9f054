/*
 * Returns a scan text fixed at construction to the caller: on click it dismisses the dialog, sets
 * RESULT_OK with an Intent whose extras hold that text under "result" and false under "inGame",
 * then finishes the activity.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.weldator.game.common.util.Util;

class OpenLinkWithResultListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;
    /**
     * Captured once, so later changes to the activity's scanResult do not change what this
     * listener returns.
     */
    final String result;

    OpenLinkWithResultListener(MipcaActivityCapture capture, String str) {
        this.activity = capture;
        this.result = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Util.logi(MipcaActivityCapture.TAG, "lz do 打开链接");
        dialog.dismiss();
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("inGame", false);
        bundle.putString("result", this.result);
        resultIntent.putExtras(bundle);
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }
}
