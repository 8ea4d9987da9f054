/*
 * Runnable that passes the stored MainActivity.jsonInfoForPush to the callBackForPushToOtherScene
 * Lua function, then sets the stored JSON to null, clearing the pending data.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$28 implements Runnable {
    final MainActivity activity;

    MainActivity$28(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.callBackForPushToOtherScene, MainActivity.jsonInfoForPush);
        MainActivity.jsonInfoForPush = null;
    }
}
