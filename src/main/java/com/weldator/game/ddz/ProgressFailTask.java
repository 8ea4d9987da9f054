/*
 * Passes "101" to the Lua progress refresher, then calls the image-failed callback with an empty
 * string and releases it.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class ProgressFailTask implements Runnable {
	final ProgressUpdater owner;

	ProgressFailTask(ProgressUpdater owner) {
		this.owner = owner;
	}

	public void run() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuarefreshprogress,
				"101");

		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.imgFailedBack, "");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.imgFailedBack);
	}
}
