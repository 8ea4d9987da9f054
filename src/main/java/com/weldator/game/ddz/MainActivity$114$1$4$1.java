package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Lua receives messageJson, the group voice record.
 */
class MainActivity$114$1$4$1 implements Runnable {
    final MainActivity$114$1$4 this$3;
    final String val$messageJson;

    MainActivity$114$1$4$1(MainActivity$114$1$4 mainActivity$114$1$4, String str) {
        this.this$3 = mainActivity$114$1$4;
        this.val$messageJson = str;
    }

    @Override
    public void run() {
        Util.logd("zim alios success", "" + MainActivity.mLuaGroupStartRecordCb);
        Util.logd("zim alios success", this.val$messageJson);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStartRecordCb, this.val$messageJson);
    }
}
