package com.weldator.game.ddz;

import com.weldator.game.config.GameConfig;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$20 implements Runnable {
    final MainActivity this$0;
    final int val$luaHandler;
    final String val$strJson;

    MainActivity$20(MainActivity mainActivity, String str, int i) {
        this.this$0 = mainActivity;
        this.val$strJson = str;
        this.val$luaHandler = i;
    }

    @Override
    public void run() {
        // The click handler is always called and released. When useDefaultServer is false, the
        // result handler is always called and released. Otherwise, the "thirdpay_close" literal is
        // not delivered. The handler is released only for that literal or when isCancelQuickPay is
        // set, so it can stay registered for a later result.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFunctionIdClickEnable, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFunctionIdClickEnable);
        if (!GameConfig.useDefaultServer || this.val$strJson != "thirdpay_close") {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.val$luaHandler, "" + this.val$strJson);
        }
        if (!GameConfig.useDefaultServer || MainActivity.isCancelQuickPay || this.val$strJson == "thirdpay_close") {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(this.val$luaHandler);
        }
    }
}
