/*
 * Runnable that re-enables clicks through the static click-enable Lua callback, then passes the
 * captured uri to the per-call Lua handler, releasing each handle after its single call.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$19 implements Runnable {
    final MainActivity activity;
    final int luaHandler;
    final String uri;

    MainActivity$19(MainActivity activity, int luaHandler, String uri) {
        this.activity = activity;
        this.luaHandler = luaHandler;
        this.uri = uri;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFunctionIdClickEnable, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFunctionIdClickEnable);
        // Concatenating with "" turns a null uri into the text "null" rather than passing null to
        // Lua.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.luaHandler, "" + this.uri);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaHandler);
    }
}
