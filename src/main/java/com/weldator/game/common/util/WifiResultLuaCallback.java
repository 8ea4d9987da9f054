/*
 * Sends the current Util.result_wifi string, read when run executes, to the Lua function
 * identified by callbackId.
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class WifiResultLuaCallback implements Runnable {
    final int callbackId;

    WifiResultLuaCallback(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, Util.result_wifi);
    }
}
