/*
 * Runs on the GL thread on the group voice-send success path: logs the mLuaGroupStartRecordCb
 * handle and the JSON, then calls that Lua function, which is not released, so repeated sends
 * reuse the same handle.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Lua receives messageJson, the group voice record.
 */
class MainActivity$114$1$4$1 implements Runnable {
    final MainActivity$114$1$4 parent;
    final String messageJson;

    MainActivity$114$1$4$1(MainActivity$114$1$4 parent, String messageJson) {
        this.parent = parent;
        this.messageJson = messageJson;
    }

    @Override
    public void run() {
        Util.logd("zim alios success", "" + MainActivity.mLuaGroupStartRecordCb);
        Util.logd("zim alios success", this.messageJson);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStartRecordCb, this.messageJson);
    }
}
