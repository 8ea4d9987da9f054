/*
 * Runs on the GL thread to hand the user-info JSON, or an empty string after an error, to the Lua
 * function held by its parent $101, then release it.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$101$1 implements Runnable {

    final MainActivity$101 callback;
    final String json;

    MainActivity$101$1(MainActivity$101 callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.callback.luaFunctionId, this.json);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(this.callback.luaFunctionId);
    }
}
