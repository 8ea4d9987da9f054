/*
 * Delivers the stored content of a successfully sent chat message to the Lua send-text callback,
 * then releases that callback and resets its handle to -1 so it cannot fire again.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class ChatContentTask implements Runnable {
	final ChatSendCallback owner;

	final String content;

	ChatContentTask(ChatSendCallback owner, String content) {
		this.owner = owner;
		this.content = content;
	}

	public void run() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mSendTextCallback,
				content);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mSendTextCallback);
		MainActivity.mSendTextCallback = -1;
	}
}
