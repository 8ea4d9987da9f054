/*
 * Replacement for the chat (IM) SDK com.zenist.zimsdk: a small working chat service kept in
 * memory in this process. This file: the listener that receives each message arriving for the
 * logged-in user (set with ZIMClient.setMessageListener), on the main thread.
 */
package com.zenist.zimsdk;

import com.zenist.zimsdk.model.ZIMMessage;

public interface ZIMMessageListener {

    void onMessageReceived(ZIMMessage message);
}
