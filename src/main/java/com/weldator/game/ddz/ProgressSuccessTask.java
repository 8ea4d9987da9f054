/*
 * Passes "100" to the Lua progress refresher, then calls the image-success callback with an empty
 * string and releases it.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class ProgressSuccessTask implements Runnable {
	final ProgressUpdater owner;

	ProgressSuccessTask(ProgressUpdater owner) {
		this.owner = owner;
	}

	public void run() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuarefreshprogress,
				"100");

		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.imgSuccessBack, "");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.imgSuccessBack);
	}
}
