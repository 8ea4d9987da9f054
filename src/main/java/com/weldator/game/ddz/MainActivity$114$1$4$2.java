/*
 * Runnable posted by the group voice-send error callback; on the GL thread it calls
 * mLuaGroupStartRecordCb with an empty string.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$114$1$4$2 implements Runnable {
    final MainActivity$114$1$4 parent;

    MainActivity$114$1$4$2(MainActivity$114$1$4 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStartRecordCb, "");
    }
}
