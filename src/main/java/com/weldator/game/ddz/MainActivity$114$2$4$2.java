package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Posted to the GL thread when the group voice send fails.
 */
class MainActivity$114$2$4$2 implements Runnable {
    final MainActivity$114$2$4 parent;
    
    MainActivity$114$2$4$2(final MainActivity$114$2$4 parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        // "" tells the failure; the success path sends the message JSON.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStartRecordCb, "");
    }
}
