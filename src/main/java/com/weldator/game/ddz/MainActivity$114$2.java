package com.weldator.game.ddz;

import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.service.ZIMMessageService;

/**
 * Runs on the GL thread and sends the uploaded voice through ZIM. filePath here holds the JSON
 * built by MainActivity$114, while the URL comes from the outer upload path.
 */
class MainActivity$114$2 implements Runnable {
    final MainActivity$114 parent;
    final String filePath;
    
    MainActivity$114$2(final MainActivity$114 parent, final String filePath) {
        this.parent = parent;
        this.filePath = filePath;
    }
    
    @Override
    public void run() {
        // 1 means friend chat, 0 means chat room and 2 means group. Any other value sends nothing.
        if (MainActivity.isfriendvoicechat == 1) {
            final String sendMessage = ZIMMessageService.sendMessage(MainActivity.friendplayerid, "http://" + this.parent.filePath, this.parent.duration, this.filePath, ZIMEnum.ChatType.CHAT_FRIEND, ZIMEnum.MessageType.VOICE, new MainActivity$114$2$1(this));
            if (MainActivity.mLuaFriendSendCb != -1) {
                ((MainActivity) MainActivity.actInstance).runOnGLThread(new MainActivity$114$2$2(this, sendMessage));
            }
        }
        else if (MainActivity.isfriendvoicechat == 0) {
            // The chat room branch passes mPlayerId instead of filePath and never replies to Lua.
            ZIMMessageService.sendMessage(MainActivity.ChatRoomId, "http://" + this.parent.filePath, this.parent.duration, MainActivity.mPlayerId, ZIMEnum.ChatType.CHAT_ROOM, ZIMEnum.MessageType.VOICE, new MainActivity$114$2$3(this));
        }
        else if (MainActivity.isfriendvoicechat == 2) {
            final String sendMessage2 = ZIMMessageService.sendMessage(MainActivity.mGroupid, "http://" + this.parent.filePath, this.parent.duration, this.filePath, ZIMEnum.ChatType.CHAT_GROUP, ZIMEnum.MessageType.VOICE, new MainActivity$114$2$4(this));
            // The returned value reaches Lua only while a group send callback is registered.
            if (MainActivity.mLuaGroupSendCallback != -1) {
                ((MainActivity) MainActivity.actInstance).runOnGLThread(new MainActivity$114$2$5(this, sendMessage2));
            }
        }
    }
}
