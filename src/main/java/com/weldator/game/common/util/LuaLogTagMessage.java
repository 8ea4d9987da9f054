/*
 * Runnable that carries a tag and a message to Lua; run formats them as "tag:a-----msg=b" for tag
 * "a" and message "b" and calls Util.callBackForLog.
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class LuaLogTagMessage implements Runnable {
    final String tag;
    final String message;

    LuaLogTagMessage(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Util.callBackForLog, "tag:" + tag + "-----msg=" + message);
    }
}
