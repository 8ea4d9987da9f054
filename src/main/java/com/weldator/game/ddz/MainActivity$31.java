/*
 * Runnable that delivers the captured JSON to the static friend-message-list Lua callback once,
 * then releases that handle and resets the static field to -1.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$31 implements Runnable {
    final MainActivity activity;
    final String json;

    MainActivity$31(MainActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendMsglistcallback, this.json);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFriendMsglistcallback);
        MainActivity.mLuaFriendMsglistcallback = -1;
    }
}
