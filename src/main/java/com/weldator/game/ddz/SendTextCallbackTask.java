/*
 * Passes a result string to the Lua send-text callback, then releases the callback and resets its
 * handle to -1.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class SendTextCallbackTask implements Runnable {
	final String result;

	SendTextCallbackTask(String result) {
		this.result = result;
	}

	public void run() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mSendTextCallback,
				result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mSendTextCallback);
		MainActivity.mSendTextCallback = -1;
	}
}
