/*
 * Sends the given text as a text message to the current chat room as the current player;
 * ChatSendCallback reports the outcome back to Lua.
 */
package com.weldator.game.ddz;

import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.service.ZIMMessageService;

final class SendChatTextTask implements Runnable {
	final String text;

	SendChatTextTask(String text) {

		this.text = text;

	}

	public void run() {
		ZIMMessageService.sendMessage(MainActivity.ChatRoomId, text, MainActivity.mPlayerId,
				ZIMEnum.ChatType.CHAT_ROOM, ZIMEnum.MessageType.TXT, new ChatSendCallback(this));
	}
}
