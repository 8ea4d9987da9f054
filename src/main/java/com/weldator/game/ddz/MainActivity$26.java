/*
 * Runnable that passes the captured url to the Lua function in
 * MainActivity.mLuaWifiOpneUrlCallback, leaving that handle unreleased so it can be called again.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$26 implements Runnable {
    final MainActivity activity;
    final String url;

    MainActivity$26(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaWifiOpneUrlCallback, this.url);
    }
}
