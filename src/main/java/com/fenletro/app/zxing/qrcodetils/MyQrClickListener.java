/*
 * On click, queues a MyQrRunnable on the game's GL thread through MainActivity.actInstance, so the
 * Lua call happens on that thread rather than on the UI thread.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.view.View;

import com.weldator.game.ddz.MainActivity;

class MyQrClickListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    MyQrClickListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MainActivity.actInstance.runOnGLThread(new MyQrRunnable(this));
    }
}
