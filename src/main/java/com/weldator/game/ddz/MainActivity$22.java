/*
 * Runnable that calls the Lua handle captured at construction with an empty string and releases it
 * right after, so the handle serves a single call.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$22 implements Runnable {
    final MainActivity activity;
    final int luaHandler;

    MainActivity$22(MainActivity activity, int luaHandler) {
        this.activity = activity;
        this.luaHandler = luaHandler;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.luaHandler, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaHandler);
    }
}
