package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Tells Lua which local path is about to play.
 */
class MainActivity$115$1 implements Runnable {
    final MainActivity$115 parent;
    
    MainActivity$115$1(final MainActivity$115 parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaMsgNotifyReq, this.parent.localPath);
        // Released and reset to -1 so the notify is one-shot. A later clip only notifies if Lua
        // registers again.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaMsgNotifyReq);
        MainActivity.mLuaMsgNotifyReq = -1;
    }
}
