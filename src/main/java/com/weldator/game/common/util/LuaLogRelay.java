/*
 * Forwards one tagged message to the Lua log callback as "tag:<tag>-----msg=<message>"; by Java
 * string concatenation, a null tag or message appears as "null".
 */
package com.weldator.game.common.util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class LuaLogRelay implements Runnable {
    final String tag;
    final String message;

    LuaLogRelay(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Util.callBackForLog, "tag:" + tag + "-----msg=" + message);
    }
}
