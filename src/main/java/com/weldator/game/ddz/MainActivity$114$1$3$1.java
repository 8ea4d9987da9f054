/*
 * Runnable posted by the chat-room voice-send success callback. On the GL thread it logs the
 * mLuaStartRecordCb handle and the record string, then passes that string to the Lua function,
 * which is not released afterwards.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$114$1$3$1 implements Runnable {
    final MainActivity$114$1$3 parent;
    final String recordInfo;

    MainActivity$114$1$3$1(MainActivity$114$1$3 parent, String recordInfo) {
        this.parent = parent;
        this.recordInfo = recordInfo;
    }

    @Override
    public void run() {
        Util.logd("zim alios success", "" + MainActivity.mLuaStartRecordCb);
        Util.logd("zim alios success", this.recordInfo);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaStartRecordCb, this.recordInfo);
    }
}
