package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$23 implements Runnable {
    final MainActivity this$0;

    MainActivity$23(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    @Override
    public void run() {
        // Calls the Lua global samePlayerIDLogin by name, so no handler id is involved or
        // released.
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("samePlayerIDLogin", "");
    }
}
