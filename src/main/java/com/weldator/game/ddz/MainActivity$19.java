package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$19 implements Runnable {
    final MainActivity this$0;
    final int val$luaHandler;
    final String val$uri;

    MainActivity$19(MainActivity mainActivity, int i, String str) {
        this.this$0 = mainActivity;
        this.val$luaHandler = i;
        this.val$uri = str;
    }

    @Override
    public void run() {
        // Re-enables clicks, then hands the uri to the caller's handler. The "" + prefix turns a
        // null uri into "null". Both handlers are released, so each fires once.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFunctionIdClickEnable, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFunctionIdClickEnable);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.val$luaHandler, "" + this.val$uri);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(this.val$luaHandler);
    }
}
