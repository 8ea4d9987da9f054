/*
 * Runs on the GL thread after a picture upload fails. It sends "101", just above the 0–100
 * percentages from $108, to the shared Lua progress function.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$109$1 implements Runnable {

    final MainActivity$109 uploadCallback;

    MainActivity$109$1(MainActivity$109 uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuarefreshprogress, "101");
    }
}
