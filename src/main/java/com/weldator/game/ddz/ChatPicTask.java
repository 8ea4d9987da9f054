/*
 * Passes a chat-picture result string to the Lua picture callback, then releases that callback and
 * marks its handle unset with -1.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

final class ChatPicTask implements Runnable {
	final String result;

	ChatPicTask(String result) {
		this.result = result;
	}

	public void run() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mGetChatPicCallback,
				result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mGetChatPicCallback);
		MainActivity.mGetChatPicCallback = -1;

	}
}
