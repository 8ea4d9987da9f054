/*
 * On a failed chat send, hands the text that was being sent back to the Lua send-text callback,
 * then releases it and resets the handle to -1.
 */
package com.weldator.game.ddz;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class ChatErrorTask implements Runnable {
	final ChatSendCallback owner;

	ChatErrorTask(ChatSendCallback owner) {
		this.owner = owner;
	}

	public void run() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mSendTextCallback,
				owner.owner.text);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(MainActivity.mSendTextCallback);
		MainActivity.mSendTextCallback = -1;
	}
}
