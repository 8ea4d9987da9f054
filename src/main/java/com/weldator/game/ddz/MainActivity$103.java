/*
 * Runnable that sends a fixed Chinese text greeting to friendId as a friend chat through
 * ZIMMessageService, attaching the caller's extra string, with the empty $103$1 as its callback.
 */
package com.weldator.game.ddz;

import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.service.ZIMMessageService;

final class MainActivity$103 implements Runnable {
    final String friendId;
    final String extra;

    MainActivity$103(String friendId, String extra) {
        this.friendId = friendId;
        this.extra = extra;
    }

    @Override
    public void run() {
        ZIMMessageService.sendMessage(this.friendId, "我们已经是好友啦，可以开始聊天了，也可以一起打牌哦！", this.extra, ZIMEnum.ChatType.CHAT_FRIEND, ZIMEnum.MessageType.TXT, new MainActivity$103$1(this));
    }
}
