package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Posted to the GL thread after a group voice message is found by its id. Lua gets the JSON in
 * message.
 */
class MainActivity$114$2$4$1 implements Runnable {
    final MainActivity$114$2$4 parent;
    final String message;
    
    MainActivity$114$2$4$1(final MainActivity$114$2$4 parent, final String message) {
        this.parent = parent;
        this.message = message;
    }
    
    @Override
    public void run() {
        Util.logd("zim alios success", MainActivity.mLuaGroupStartRecordCb + "");
        Util.logd("zim alios success", this.message);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStartRecordCb, this.message);
    }
}
