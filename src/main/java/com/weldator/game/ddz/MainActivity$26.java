package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$26 implements Runnable {
    final MainActivity this$0;
    final String val$text;

    MainActivity$26(MainActivity mainActivity, String str) {
        this.this$0 = mainActivity;
        this.val$text = str;
    }

    @Override
    public void run() {
        // Passes the text to mLuaWifiOpneUrlCallback without releasing it, so the callback can
        // fire again.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaWifiOpneUrlCallback, this.val$text);
    }
}
