/*
 * Runnable that passes a string result to a Lua function by id on the thread that runs it, then
 * releases that function's reference.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class MainActivity$102 implements Runnable {
	final int luaFunctionId;
	final String result;

	MainActivity$102(int luaFunctionId, String result) {
		this.luaFunctionId = luaFunctionId;
		this.result = result;
	}

	@Override
	public void run() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(this.luaFunctionId, this.result);
		// The release follows the call, so the Lua function is gone once this runs.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaFunctionId);

	}
}
