/*
 * Sends a tag and a message to Lua through Util.callBackForLog as one joined string; the callback
 * handle is read when run executes, not at construction.
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class LuaLogEmitter implements Runnable {
    final String tag;
    final String message;

    LuaLogEmitter(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Util.callBackForLog, "tag:" + tag + "-----msg=" + message);
    }
}
