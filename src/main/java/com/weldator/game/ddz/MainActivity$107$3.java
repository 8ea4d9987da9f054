/*
 * Runs on the GL thread after an upload fails. It sends "101", just above the 0–100 percentages
 * from $108, to the shared Lua progress function.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$107$3 implements Runnable {

    final MainActivity$107 uploadCallback;

    MainActivity$107$3(MainActivity$107 uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuarefreshprogress, "101");
    }
}
