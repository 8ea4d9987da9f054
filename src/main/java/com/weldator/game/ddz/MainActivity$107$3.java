package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$107$3 implements Runnable {

    final MainActivity$107 uploadCallback;

    MainActivity$107$3(MainActivity$107 mainActivity$107) {
        this.uploadCallback = mainActivity$107;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuarefreshprogress, "101");
    }
}
