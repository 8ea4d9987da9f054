/*
 * Runnable that forwards the JSON captured at construction to the Lua function in
 * MainActivity.mLuaFriendMsgNotifyReq, read at run time, without releasing that handle.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$16$5 implements Runnable {
    final MainActivity$16 parent;
    final String json;

    MainActivity$16$5(MainActivity$16 parent, String json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFriendMsgNotifyReq, this.json);
    }
}
