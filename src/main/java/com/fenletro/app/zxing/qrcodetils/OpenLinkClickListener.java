package com.fenletro.app.zxing.qrcodetils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.weldator.game.common.util.Util;

class OpenLinkClickListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    OpenLinkClickListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Util.logi(MipcaActivityCapture.TAG, "lz do 打开链接");
        dialog.dismiss();
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("inGame", false);
        bundle.putString("result", this.activity.scanResult);
        resultIntent.putExtras(bundle);
        // The caller gets the activity's scanResult under "result", read
        // when clicked, not when the dialog was built, with "inGame" set to false.
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }
}
