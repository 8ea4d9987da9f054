package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$110$3 implements Runnable {

    final MainActivity$110 parent;
    final String data;

    MainActivity$110$3(MainActivity$110 mainActivity$110, String str) {
        this.parent = mainActivity$110;
        this.data = str;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Zimgroup.mLuaGroupPicMsgNotifyReq, this.data);
    }
}
