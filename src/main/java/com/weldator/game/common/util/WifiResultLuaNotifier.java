/*
 * Runnable that delivers Util.result_wifi to the Lua callback whose handle was given at
 * construction; the string is read again on each run.
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class WifiResultLuaNotifier implements Runnable {
    final int callbackId;

    WifiResultLuaNotifier(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, Util.result_wifi);
    }
}
