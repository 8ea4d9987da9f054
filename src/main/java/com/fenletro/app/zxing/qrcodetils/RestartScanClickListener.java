/*
 * Delegates a view click to the activity's restartScan; the listener holds no state besides that
 * activity.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.view.View;

class RestartScanClickListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    RestartScanClickListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override
    public void onClick(View v) {
        this.activity.restartScan();
    }
}
