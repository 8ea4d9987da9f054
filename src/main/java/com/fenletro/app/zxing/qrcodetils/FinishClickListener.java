/*
 * Closes the capture activity when the attached view is clicked, without logging anything and
 * without setting a result.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    FinishClickListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
