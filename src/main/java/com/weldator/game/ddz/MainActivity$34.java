/*
 * Runnable that calls the Lua function in MainActivity.mLuaGroupStopRecord_pause with an empty
 * string, leaving that handle unreleased.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$34 implements Runnable {
    final MainActivity activity;

    MainActivity$34(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStopRecord_pause, "");
    }
}
