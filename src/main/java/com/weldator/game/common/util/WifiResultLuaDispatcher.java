/*
 * Calls the Lua function with handle callbackId, passing Util.result_wifi as it stands at run time
 * rather than at construction.
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class WifiResultLuaDispatcher implements Runnable {
    final int callbackId;

    WifiResultLuaDispatcher(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, Util.result_wifi);
    }
}
