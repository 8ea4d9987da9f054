/*
 * Passes a send reply to the Lua group send callback on the GL thread, then releases that Lua
 * function.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$114$2$5 implements Runnable {
    final MainActivity$114$2 parent;
    final String reply;
    
    MainActivity$114$2$5(final MainActivity$114$2 parent, final String reply) {
        this.parent = parent;
        this.reply = reply;
    }
    
    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupSendCallback, this.reply);
        // The function is released right after its single call, so it serves one reply per
        // registration.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaGroupSendCallback);
    }
}
