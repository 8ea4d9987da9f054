package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$16$7 implements Runnable {
    final MainActivity$16 val$socketManager;
    final String val$message;

    MainActivity$16$7(MainActivity$16 parent, String str) {
        this.val$socketManager = parent;
        this.val$message = str;
    }

    @Override
    public void run() {
        // Passes the captured message to mLuaIsRefershTxt and keeps the handler registered for
        // repeated refreshes.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaIsRefershTxt, this.val$message);
    }
}
