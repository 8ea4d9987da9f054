/*
 * Runs on the GL thread just after a resend is started. It gives the resend Lua function the
 * message id and releases it, without waiting for the resend's outcome.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$107$2 implements Runnable {

    final MainActivity$107 uploadCallback;

    MainActivity$107$2(MainActivity$107 uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.uploadCallback.resendLuaFunc, this.uploadCallback.messageId);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(this.uploadCallback.resendLuaFunc);
    }
}
