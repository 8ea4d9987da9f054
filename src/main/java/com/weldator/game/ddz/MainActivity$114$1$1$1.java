package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Tells the friend record callback that sending succeeded. Lua receives an empty string, the same
 * as on failure.
 */
class MainActivity$114$1$1$1 implements Runnable {
    final MainActivity$114$1$1 this$3;

    MainActivity$114$1$1$1(MainActivity$114$1$1 mainActivity$114$1$1) {
        this.this$3 = mainActivity$114$1$1;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendStartRecordCb, "");
    }
}
