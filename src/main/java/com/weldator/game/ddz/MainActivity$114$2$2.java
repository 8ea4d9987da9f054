/*
 * Runnable that hands the message id from the MainActivity$114$2 friend send call to
 * mLuaFriendSendCb and then releases that Lua function, so a registered handle serves a single
 * send.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$114$2$2 implements Runnable {
    final MainActivity$114$2 parent;
    final String sendResult;

    MainActivity$114$2$2(MainActivity$114$2 parent, String sendResult) {
        this.parent = parent;
        this.sendResult = sendResult;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendSendCb, this.sendResult);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFriendSendCb);
    }
}
