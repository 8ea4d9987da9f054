/*
 * Runnable that re-enables clicks through the static click-enable Lua callback and releases it,
 * then may report the captured reason to the per-call Lua handler and may release that handler.
 */
package com.weldator.game.ddz;

import com.weldator.game.config.GameConfig;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class MainActivity$20 implements Runnable {
    final MainActivity activity;
    final int luaHandler;
    final String reason;

    MainActivity$20(MainActivity activity, String reason, int luaHandler) {
        this.activity = activity;
        this.reason = reason;
        this.luaHandler = luaHandler;
    }

    @Override
    public void run() {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuaFunctionIdClickEnable, "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mLuaFunctionIdClickEnable);
        // When GameConfig.useDefaultServer is false both tests pass, so the handler is called and
        // then released; otherwise the == and != checks against the literal decide, and
        // isCancelQuickPay also forces the release.
        if (!GameConfig.useDefaultServer || this.reason != "thirdpay_close") {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.luaHandler, "" + this.reason);
        }
        if (!GameConfig.useDefaultServer || MainActivity.isCancelQuickPay || this.reason == "thirdpay_close") {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaHandler);
        }
    }
}
