/*
 * Runnable that answers the static friend-message-list Lua callback with "0", then releases the
 * handle and resets the static field to -1.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$32 implements Runnable {
    final MainActivity activity;

    MainActivity$32(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendMsglistcallback, "0");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFriendMsglistcallback);
        MainActivity.mLuaFriendMsglistcallback = -1;
    }
}
