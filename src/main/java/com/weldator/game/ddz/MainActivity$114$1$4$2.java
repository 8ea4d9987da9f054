package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Failure path for group voice sends. Gives mLuaGroupStartRecordCb the same empty string as the
 * success path.
 */
class MainActivity$114$1$4$2 implements Runnable {
    final MainActivity$114$1$4 this$3;

    MainActivity$114$1$4$2(MainActivity$114$1$4 mainActivity$114$1$4) {
        this.this$3 = mainActivity$114$1$4;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStartRecordCb, "");
    }
}
