package com.weldator.game.ddz;

import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.service.ZIMMessageService;
import com.weldator.game.common.util.Util;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat helpers: the send-failed toast and the resend of a picture whose file was uploaded again
 * (MainActivity.IM_uploadforresend → MainActivity$112).
 */
public class Zim {

    /** Tells the player that a chat message did not go out. */
    public static void showfailedToast() {
        MainActivity.showToast("消息发送失败，请尝试重新发送!");
    }

    /**
     * Sends the uploaded picture objectKey again, to the chat room (flag 0), the friend (flag 1)
     * or the group (flag 2), as in MainActivity.voiceChatType. It is picture index of total
     * being resent: once it has gone out, mLuarefreshprogress gets (index + 1) * 100 / total; if
     * it fails, the failed toast shows and mLuarefreshprogress gets "101".
     */
    public static void reSendMessage(String objectKey, final int index, final int total, int flag) {
        String to;
        ZIMEnum.ChatType chatType;
        if (flag == 1) {
            to = MainActivity.friendplayerid;
            chatType = ZIMEnum.ChatType.CHAT_FRIEND;
        } else if (flag == 2) {
            to = MainActivity.mGroupid;
            chatType = ZIMEnum.ChatType.CHAT_GROUP;
        } else {
            to = MainActivity.ChatRoomId;
            chatType = ZIMEnum.ChatType.CHAT_ROOM;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playername", MainActivity.friendplayername);
        Util.logd("zim resend", objectKey + " " + (index + 1) + "/" + total + " flag=" + flag);
        ZIMMessageService.sendMessage(to, "http://" + objectKey, new JSONObject(map).toString(), chatType,
                ZIMEnum.MessageType.IMAGE, new ZIMValueCallBack<String>() {
                    @Override
                    public void onSuccess(String msgId) {
                        MainActivity.umengOnEvent("IM", "IM_ResendSuccess");
                        refreshProgress(String.valueOf(total > 0 ? (index + 1) * 100 / total : 100));
                    }

                    @Override
                    public void onError(int code) {
                        MainActivity.umengOnEvent("IM_failed", "IM_ResendFailed:" + code);
                        showfailedToast();
                        refreshProgress("101");
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

    private static void refreshProgress(final String progress) {
        if (MainActivity.mLuarefreshprogress != -1) {
            MainActivity.actInstance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(MainActivity.mLuarefreshprogress, progress);
                }
            });
        }
    }
}
