package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$16$5 implements Runnable {
    final MainActivity$16 val$socketManager;
    final String val$message;

    MainActivity$16$5(MainActivity$16 parent, String str) {
        this.val$socketManager = parent;
        this.val$message = str;
    }

    @Override
    public void run() {
        // Forwards the captured message as is and does not release the handler, so it can be
        // called again.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendMsgNotifyReq, this.val$message);
    }
}
