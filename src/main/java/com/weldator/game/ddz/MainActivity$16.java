/*
 * Sorts each message the chat SDK delivers by chat type and then message type, and posts it as
 * JSON to the Lua callbacks that are registered for it. Friend messages are also kept in
 * MainActivity.friendMessages for IM_getfriendmsglist. Every friend message ends with a chat
 * refresh, whatever its type. Image messages start a download through MainActivity$110 before Lua
 * hears of the picture, and room voice is queued for automatic playback.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.ZIMMessageListener;
import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.model.ZIMMessage;

import java.io.File;

/**
 * The chat SDK's message listener, set at start. Each arriving message is handed, by chat type
 * and message type, to the Lua callbacks registered for it, on the GL thread. A Lua handle of -1
 * means none is registered, and nothing is posted for it.
 */
class MainActivity$16 implements ZIMMessageListener {

    /**
     * Used only to post work to the GL thread, where Lua runs.
     */
    final MainActivity activity;

    MainActivity$16(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(ZIMMessage message) {
        Util.logd("cocos2d-x debug: MainActivity", "zim message " + message.getChatType() + "/" + message.getMessageType() + " from " + message.getFrom());
        // Any chat type other than friend or group is handled as a room message.
        if (message.getChatType() == ZIMEnum.ChatType.CHAT_FRIEND) {
            onFriendMessage(message);
        } else if (message.getChatType() == ZIMEnum.ChatType.CHAT_GROUP) {
            onGroupMessage(message);
        } else {
            onRoomMessage(message);
        }
    }

    private void onFriendMessage(ZIMMessage message) {
        // Every friend message is kept, of every type, before any Lua callback runs.
        MainActivity.friendMessages.add(message);
        // Built once and shared by every notifier posted for this message.
        String json = MainActivity.zim_messagejson(message);
        if (message.getMessageType() == ZIMEnum.MessageType.TXT) {
            // Each callback is checked on its own, so a text message can produce up to four posts.
            if (MainActivity.mLuaFriendMsgNotifyReq != -1) {
                this.activity.runOnGLThread(new MainActivity$16$5(this, json));
            }
            if (MainActivity.mLuaFriendMsgPush != -1) {
                this.activity.runOnGLThread(new MainActivity$16$6(this, json));
            }
            if (MainActivity.mLuaIsRefershTxt != -1) {
                this.activity.runOnGLThread(new MainActivity$16$7(this, json));
            }
            if (MainActivity.mLuaIsShowFriendRed != -1) {
                this.activity.runOnGLThread(new MainActivity$16$8(this));
            }
        } else if (message.getMessageType() == ZIMEnum.MessageType.VOICE) {
            // Voice uses its own notifier in place of the text one; the push, refresh and red-dot
            // callbacks are the same as for text.
            if (MainActivity.mLuaFriendVoiceMsgNotifyReq != -1) {
                this.activity.runOnGLThread(new MainActivity$16$9(this, json));
            }
            if (MainActivity.mLuaFriendMsgPush != -1) {
                this.activity.runOnGLThread(new MainActivity$16$50(this, json));
            }
            if (MainActivity.mLuaIsRefershTxt != -1) {
                this.activity.runOnGLThread(new MainActivity$16$51(this, json));
            }
            if (MainActivity.mLuaIsShowFriendRed != -1) {
                this.activity.runOnGLThread(new MainActivity$16$52(this));
            }
        } else if (message.getMessageType() == ZIMEnum.MessageType.IMAGE) {
            // The picture is fetched first; MainActivity$110 tells Lua once it is on disk.
            downloadPic(message, "friend", "");
            // An image posts the message push but no red dot.
            if (MainActivity.mLuaFriendMsgPush != -1) {
                this.activity.runOnGLThread(new MainActivity$16$54(this, json));
            }
        } else {
            if (MainActivity.mLuaFriendMsgPush != -1) {
                this.activity.runOnGLThread(new MainActivity$16$54(this, json));
            }
            if (MainActivity.mLuaIsShowFriendRed != -1) {
                this.activity.runOnGLThread(new MainActivity$16$48(this));
            }
        }
        // Runs for every friend message, images included, after the type-specific posts.
        MainActivity.notifyFriendChatRefresh(message.getFrom(), json);
    }

    private void onGroupMessage(ZIMMessage message) {
        // Group messages are not added to friendMessages.
        String json = MainActivity.zim_messagejson(message);
        // A custom message whose ext is neither value is dropped without any post.
        if (message.getMessageType() == ZIMEnum.MessageType.CUSTOM) {
            // ext names the kind of group notice: "invite" or "hongbao" (red packet).
            if ("invite".equals(message.getExt())) {
                if (Zimgroup.mLuaGroupInviteMsgNotifyReq != -1) {
                    this.activity.runOnGLThread(new MainActivity$16$49(this, json));
                }
            } else if ("hongbao".equals(message.getExt())) {
                if (Zimgroup.mLuaGroupHongbaoNotifyReq != -1) {
                    this.activity.runOnGLThread(new MainActivity$16$53(this, json));
                }
            }
        } else if (message.getMessageType() == ZIMEnum.MessageType.IMAGE) {
            // The message's target is the group id passed on for the download.
            downloadPic(message, "group", message.getTo());
        } else {
            // Only types other than custom and image refresh the group chat.
            MainActivity.notifyGroupChatRefresh(json);
        }
    }

    private void onRoomMessage(ZIMMessage message) {
        // Voice in the room plays by itself, one clip after another (MainActivity$115).
        if (message.getMessageType() == ZIMEnum.MessageType.VOICE) {
            // false queues the clip behind any voice already playing instead of playing it at
            // once.
            MainActivity.IM_downloadvoice(message.getUrl(), false);
        }
    }

    private void downloadPic(ZIMMessage message, String chatType, String groupId) {
        String objectKey = MainActivity.objectKeyOf(message.getUrl());
        // getSDCardDirectory ends in "/", and only the key's file name is kept, so the example
        // caches to <dir>chatpic/7_123_a.jpg.
        File cacheFile = new File(MainActivity.getSDCardDirectory() + "chatpic/" + new File(objectKey).getName());
        // The timestamp is in milliseconds; 1234567 gives "1234" seconds, the same "time" form
        // zim_messagejson uses.
        String time = String.valueOf(message.getTimestamp() / 1000);
        MainActivity.IM_downloadpic(objectKey, new MainActivity$110(cacheFile, message.getMsgId(), cacheFile.getPath(),
                message.getUrl(), message.getFrom(), groupId, time, Long.valueOf(message.getTimestamp()), chatType));
    }
}
