/*
 * Runnable that sends one log line to the Lua function held in Util.callBackForLog, formatted as
 * "tag:<tag>-----msg=<message>"; tag "net" and message "ok" give "tag:net-----msg=ok".
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class LuaLogDispatch implements Runnable {
    final String tag;
    final String message;

    LuaLogDispatch(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Util.callBackForLog, "tag:" + tag + "-----msg=" + message);
    }
}
