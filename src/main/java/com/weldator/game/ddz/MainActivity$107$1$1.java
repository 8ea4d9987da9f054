/*
 * Runs on the GL thread after a resent picture message succeeds. It passes the message id to the
 * success Lua function held by $107, then releases that function.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$107$1$1 implements Runnable {

    final MainActivity$107$1 sendCallback;
    final String messageId;

    MainActivity$107$1$1(MainActivity$107$1 sendCallback, String messageId) {
        this.sendCallback = sendCallback;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        // The path goes through the $107$1 that created this runnable to the $107 upload callback,
        // which owns the Lua function ids.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.sendCallback.uploadCallback.sendSuccessLuaFunc, this.messageId);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(this.sendCallback.uploadCallback.sendSuccessLuaFunc);
    }
}
