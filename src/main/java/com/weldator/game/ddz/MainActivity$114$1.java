package com.weldator.game.ddz;

import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.service.ZIMMessageService;

/**
 * Sends the recorded voice message to the target chosen by voiceChatType: 1 is a friend, 0 the
 * chat room, 2 a group. Any other value sends nothing.
 */
class MainActivity$114$1 implements Runnable {
    final MainActivity$114 parent;
    final String content;

    MainActivity$114$1(MainActivity$114 parent, String content) {
        this.parent = parent;
        this.content = content;
    }

    @Override
    public void run() {
        if (MainActivity.voiceChatType == 1) {
            String messageId = ZIMMessageService.sendMessage(MainActivity.friendplayerid, "http://" + this.parent.objectKey, this.parent.duration, this.content, ZIMEnum.ChatType.CHAT_FRIEND, ZIMEnum.MessageType.VOICE, new MainActivity$114$1$1(this));
            if (MainActivity.mLuaFriendSendCb != -1) {
                MainActivity.actInstance.runOnGLThread(new MainActivity$114$1$2(this, messageId));
            }
        } else if (MainActivity.voiceChatType == 0) {
            // The chat-room branch passes mPlayerId where the other branches pass content, and
            // does not keep the returned id.
            ZIMMessageService.sendMessage(MainActivity.ChatRoomId, "http://" + this.parent.objectKey, this.parent.duration, MainActivity.mPlayerId, ZIMEnum.ChatType.CHAT_ROOM, ZIMEnum.MessageType.VOICE, new MainActivity$114$1$3(this));
        } else if (MainActivity.voiceChatType == 2) {
            String messageId = ZIMMessageService.sendMessage(MainActivity.mGroupid, "http://" + this.parent.objectKey, this.parent.duration, this.content, ZIMEnum.ChatType.CHAT_GROUP, ZIMEnum.MessageType.VOICE, new MainActivity$114$1$4(this));
            if (MainActivity.mLuaGroupSendCallback != -1) {
                MainActivity.actInstance.runOnGLThread(new MainActivity$114$1$5(this, messageId));
            }
        }
    }
}
