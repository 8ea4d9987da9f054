/*
 * Runnable that passes the stored MainActivity.jsonInfoForPk to the callBackForInvitePk Lua
 * function, then sets the stored JSON to null, clearing the pending data.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$27 implements Runnable {
    final MainActivity activity;

    MainActivity$27(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.callBackForInvitePk, MainActivity.jsonInfoForPk);
        MainActivity.jsonInfoForPk = null;
    }
}
