/*
 * Passes a JSON string to the Lua function in MainActivity.RefreshFriendPChatCallback on the
 * calling thread. It leaves that function registered, so the function can be called again.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$120 implements Runnable {
    final MainActivity activity;
    final String json;
    
    MainActivity$120(final MainActivity activity, final String json) {
        this.activity = activity;
        this.json = json;
    }
    
    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.RefreshFriendPChatCallback, this.json);
    }
}
