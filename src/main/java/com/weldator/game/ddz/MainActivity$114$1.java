package com.weldator.game.ddz;

import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.service.ZIMMessageService;

/**
 * Sends the recorded voice message to the target chosen by isfriendvoicechat: 1 is a friend, 0 the
 * chat room, 2 a group. Any other value sends nothing.
 */
class MainActivity$114$1 implements Runnable {
    final MainActivity$114 this$1;
    final String val$content;

    MainActivity$114$1(MainActivity$114 mainActivity$114, String str) {
        this.this$1 = mainActivity$114;
        this.val$content = str;
    }

    @Override
    public void run() {
        if (MainActivity.isfriendvoicechat == 1) {
            String sendMessage = ZIMMessageService.sendMessage(MainActivity.friendplayerid, "http://" + this.this$1.filePath, this.this$1.duration, this.val$content, ZIMEnum.ChatType.CHAT_FRIEND, ZIMEnum.MessageType.VOICE, new MainActivity$114$1$1(this));
            // The send result is posted as soon as sendMessage returns, without waiting for its
            // callback.
            if (MainActivity.mLuaFriendSendCb != -1) {
                ((MainActivity) MainActivity.actInstance).runOnGLThread(new MainActivity$114$1$2(this, sendMessage));
            }
        } else if (MainActivity.isfriendvoicechat == 0) {
            // Chat-room sends pass mPlayerId in place of content and report no send result to Lua.
            ZIMMessageService.sendMessage(MainActivity.ChatRoomId, "http://" + this.this$1.filePath, this.this$1.duration, MainActivity.mPlayerId, ZIMEnum.ChatType.CHAT_ROOM, ZIMEnum.MessageType.VOICE, new MainActivity$114$1$3(this));
        } else if (MainActivity.isfriendvoicechat == 2) {
            String sendMessage = ZIMMessageService.sendMessage(MainActivity.mGroupid, "http://" + this.this$1.filePath, this.this$1.duration, this.val$content, ZIMEnum.ChatType.CHAT_GROUP, ZIMEnum.MessageType.VOICE, new MainActivity$114$1$4(this));
            if (MainActivity.mLuaGroupSendCallback != -1) {
                ((MainActivity) MainActivity.actInstance).runOnGLThread(new MainActivity$114$1$5(this, sendMessage));
            }
        }
    }
}
