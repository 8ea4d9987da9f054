/*
 * Runnable that calls the global Lua function samePlayerIDLogin with an empty string; it uses no
 * handle and releases nothing.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$23 implements Runnable {
    final MainActivity activity;

    MainActivity$23(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("samePlayerIDLogin", "");
    }
}
