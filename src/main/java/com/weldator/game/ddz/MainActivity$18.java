/*
 * Runnable that fires two static Lua callbacks in turn, first click-enable with an empty string,
 * then the failure callback with "timeout_failed", releasing each handle right after its own call.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$18 implements Runnable {
    final MainActivity activity;

    MainActivity$18(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFunctionIdClickEnable, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFunctionIdClickEnable);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFunctionIdFAILED, "timeout_failed");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFunctionIdFAILED);
    }
}
