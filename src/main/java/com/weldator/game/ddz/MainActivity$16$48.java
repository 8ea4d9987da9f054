/*
 * Runnable that calls the Lua function whose handle sits in MainActivity.mLuaIsShowFriendRed with
 * an empty string, reading the handle when run executes.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$16$48 implements Runnable {
    final MainActivity$16 parent;

    MainActivity$16$48(MainActivity$16 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaIsShowFriendRed, "");
    }
}
