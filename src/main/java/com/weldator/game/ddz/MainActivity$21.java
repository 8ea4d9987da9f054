package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$21 implements Runnable {
    final MainActivity this$0;
    final int val$luaHandler;

    MainActivity$21(MainActivity mainActivity, int i) {
        this.this$0 = mainActivity;
        this.val$luaHandler = i;
    }

    @Override
    public void run() {
        // Calls the handler once with an empty string and releases it. The id must not be used
        // again afterwards.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.val$luaHandler, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(this.val$luaHandler);
    }
}
