/*
 * Delivers a tagged log message to Lua: the handle is Util.callBackForLog as read at run time, and
 * the payload joins tag and message with "-----msg=".
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class LuaLogPoster implements Runnable {
    final String tag;
    final String message;

    LuaLogPoster(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Util.callBackForLog, "tag:" + tag + "-----msg=" + message);
    }
}
