/*
 * Runs on the GL thread where MyQrClickListener queues it: logs, calls the Lua global
 * toMyQRCodeView with an empty string, then finishes the capture activity reached through the
 * listener.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MyQrRunnable implements Runnable {
    final MyQrClickListener listener;

    MyQrRunnable(MyQrClickListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        Log.i(MipcaActivityCapture.TAG, "btMyQRCode");
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("toMyQRCodeView", "");
        this.listener.activity.finish();
    }
}
