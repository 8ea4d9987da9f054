package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$114$2$2 implements Runnable {
    final MainActivity$114$2 this$2;
    final String val$sendResult;

    MainActivity$114$2$2(MainActivity$114$2 mainActivity$114$2, String str) {
        this.this$2 = mainActivity$114$2;
        this.val$sendResult = str;
    }

    /**
     * The call must come before the release, because a released handle no longer refers to a live
     * Lua function.
     */
    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendSendCb, this.val$sendResult);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFriendSendCb);
    }
}
