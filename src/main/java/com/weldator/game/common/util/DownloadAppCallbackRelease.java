/*
 * Invokes the stored Lua download callback with an empty string, then releases it; the call has to
 * come first because the handle is released right after.
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class DownloadAppCallbackRelease implements Runnable {
    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Util.startDownloadAppCallback, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(Util.startDownloadAppCallback);
    }
}
