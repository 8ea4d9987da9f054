package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Posted to the GL thread when the group voice send fails.
 */
class MainActivity$114$2$4$2 implements Runnable {
    final MainActivity$114$2$4 parent;
    
    MainActivity$114$2$4$2(final MainActivity$114$2$4 mainActivity$114$2$4) {
        this.parent = mainActivity$114$2$4;
    }
    
    @Override
    public void run() {
        // Sends the same empty string as the success path, so Lua cannot tell failure from success
        // here.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStartRecordCb, "");
    }
}
