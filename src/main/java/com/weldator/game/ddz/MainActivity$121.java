/*
 * Passes a JSON string to the Lua function in MainActivity.RefreshGroupChatCallback. Unlike the
 * send callbacks, it does not release that function, so later refreshes reuse it.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$121 implements Runnable {
    final MainActivity activity;
    final String json;
    
    MainActivity$121(final MainActivity activity, final String json) {
        this.activity = activity;
        this.json = json;
    }
    
    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.RefreshGroupChatCallback, this.json);
    }
}
