/*
 * Runnable posted by the MainActivity$114$2$1 error callback; on the GL thread it calls
 * mLuaFriendStartRecordCb with an empty string.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$114$2$1$2 implements Runnable {
    final MainActivity$114$2$1 parent;

    MainActivity$114$2$1$2(MainActivity$114$2$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendStartRecordCb, "");
    }
}
