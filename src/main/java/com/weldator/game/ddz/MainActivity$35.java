/*
 * Runnable that calls the Lua function in MainActivity.mLuanotfriendchatrefresh with an empty
 * string, leaving that handle unreleased.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$35 implements Runnable {
    final MainActivity activity;

    MainActivity$35(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuanotfriendchatrefresh, "");
    }
}
