package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$31 implements Runnable {
    final MainActivity this$0;
    final String val$strValue;

    MainActivity$31(MainActivity mainActivity, String str) {
        this.this$0 = mainActivity;
        this.val$strValue = str;
    }

    @Override
    public void run() {
        // Hands the list to the callback, releases it, and resets the id to -1 so the handler is
        // never called or released twice.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendMsglistcallback, this.val$strValue);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFriendMsglistcallback);
        MainActivity.mLuaFriendMsglistcallback = -1;
    }
}
