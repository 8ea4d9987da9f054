/*
 * Hands the activity's friendId, read at the moment this runs, to the Lua global function
 * addFriendByIdQR through the cocos2d-x bridge, then finishes the capture activity.
 */
package com.fenletro.app.zxing.qrcodetils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class AddFriendRunnable implements Runnable {
    final MipcaActivityCapture activity;

    AddFriendRunnable(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("addFriendByIdQR", this.activity.friendId);
        this.activity.finish();
    }
}
