/*
 * Runs on the GL thread to pass a data string to the Lua function stored in
 * MainActivity.mLuaIsRefershTxt, without releasing that function.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$110$2 implements Runnable {

    final MainActivity$110 parent;
    final String data;

    MainActivity$110$2(MainActivity$110 parent, String data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaIsRefershTxt, this.data);
    }
}
