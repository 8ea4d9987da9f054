/*
 * Runs on the GL thread to pass a percentage string such as "45" to the shared Lua progress
 * function, without releasing it, so later updates can call it again.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$108$1 implements Runnable {

    final MainActivity$108 progressCallback;
    final String progress;

    MainActivity$108$1(MainActivity$108 progressCallback, String progress) {
        this.progressCallback = progressCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuarefreshprogress, this.progress);
    }
}
