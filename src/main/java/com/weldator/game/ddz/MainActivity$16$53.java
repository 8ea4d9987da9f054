package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$16$53 implements Runnable {
    final MainActivity$16 val$socketManager;
    final String val$message;

    MainActivity$16$53(MainActivity$16 parent, String str) {
        this.val$socketManager = parent;
        this.val$message = str;
    }

    @Override
    public void run() {
        // Passes the captured message unchanged to the group hongbao handler and keeps that
        // handler registered for later calls.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Zimgroup.mLuaGroupHongbaoNotifyReq, this.val$message);
    }
}
