package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$34 implements Runnable {
    final MainActivity this$0;

    MainActivity$34(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    @Override
    public void run() {
        // Signal with an empty payload. mLuaGroupStopRecord_pause stays registered for repeated
        // calls.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaGroupStopRecord_pause, "");
    }
}
