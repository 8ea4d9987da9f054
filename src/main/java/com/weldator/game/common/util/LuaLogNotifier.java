/*
 * Passes "tag:" + tag + "-----msg=" + message to the Lua callback Util.callBackForLog; for tag
 * "ui" and message "open", Lua receives "tag:ui-----msg=open".
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class LuaLogNotifier implements Runnable {
    final String tag;
    final String message;

    LuaLogNotifier(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Util.callBackForLog, "tag:" + tag + "-----msg=" + message);
    }
}
