/*
 * Runs on the GL thread when resending a picture message fails. It gives the failure Lua function
 * the original message id stored in $107, then releases that function.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$107$1$2 implements Runnable {

    final MainActivity$107$1 sendCallback;

    MainActivity$107$1$2(MainActivity$107$1 sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.sendCallback.uploadCallback.sendFailLuaFunc, this.sendCallback.uploadCallback.messageId);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(this.sendCallback.uploadCallback.sendFailLuaFunc);
    }
}
