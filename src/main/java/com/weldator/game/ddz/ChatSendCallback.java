/*
 * Receives the outcome of sending a chat text through the message service, records analytics
 * events, and hands the result to Lua on the GL thread.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMMessageService;

class ChatSendCallback extends ZIMValueCallBack<String> {
	final SendChatTextTask owner;

	ChatSendCallback(SendChatTextTask owner) {
		this.owner = owner;
	}

	/**
	 * A failure logs the code as two analytics events, queues ChatErrorTask so Lua gets the
	 * original text back, and shows a failure toast.
	 */
	public void onError(int code) {
		MainActivity.umengOnEvent("IM_failed", "IM_SendTxtFailed:" + code);
		MainActivity.umengOnEvent("IM", "IM_SendTxtFailed");
		MainActivity.actInstance.runOnGLThread(new ChatErrorTask(this));
		Zim.showfailedToast();
		Util.logd("zim ", "send error" + code);
	}

	public void onProgress(int progress) {
		Util.logd("zim ", "2222");
	}

	public void onSuccess(String msgId) {
		MainActivity.umengOnEvent("IM", "IM_SendTxtSuccess");
		Util.logd("zim txt result", msgId);
		// The sent message is looked up by its id; if none is found, Lua is not called and the
		// send-text callback handle is left as it was.
		ZIMMessage message = ZIMMessageService.getMessage(msgId);

		if (message != null) {
			String content = message.getContent();
			Util.logd("zim txt result", content);

			MainActivity.actInstance.runOnGLThread(new ChatContentTask(
					this, content));
		}
	}
}
