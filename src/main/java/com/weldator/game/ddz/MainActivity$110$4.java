package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$110$4 implements Runnable {

    final MainActivity$110 parent;
    final String data;

    MainActivity$110$4(MainActivity$110 mainActivity$110, String str) {
        this.parent = mainActivity$110;
        this.data = str;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaPicMsgNotifyReq, this.data);
    }
}
