package com.weldator.game.ddz;

import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.service.ZIMMessageService;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Group chat: the group picture send and the Lua callbacks for what arrives in a group (invites,
 * red packets, pictures). A callback id of -1 means Lua has registered none.
 */
public class Zimgroup {
    public static int mLuaGroupInviteMsgNotifyReq = -1;
    public static int mLuaGroupHongbaoNotifyReq = -1;
    public static int mLuaGroupPicMsgNotifyReq = -1;

    /**
     * Sends the uploaded picture objectKey to the group targetId; Lua's group send callback
     * (mLuaGroupSendCallback) gets the message id and is released.
     */
    public static void IM_sendGrouppicMessage(String targetId, String playerName, String objectKey, String messageId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playername", playerName);
        map.put("localid", messageId);
        final String msgId = ZIMMessageService.sendMessage(targetId, "http://" + objectKey, new JSONObject(map).toString(),
                ZIMEnum.ChatType.CHAT_GROUP, ZIMEnum.MessageType.IMAGE, null);
        final int luaFunc = MainActivity.mLuaGroupSendCallback;
        if (luaFunc != -1) {
            MainActivity.actInstance.runOnGLThread(() -> {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, msgId);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
            });
        }
    }

    // ---- Lua registers its group callbacks ----

    /** Lua: luaFunc gets each group invite message as it arrives. */
    public static void setGroupInviteMsgNotifyReq(int luaFunc) {
        mLuaGroupInviteMsgNotifyReq = luaFunc;
    }

    /** Lua: luaFunc gets each group red packet message as it arrives. */
    public static void setGroupHongbaoNotifyReq(int luaFunc) {
        mLuaGroupHongbaoNotifyReq = luaFunc;
    }

    /** Lua: luaFunc gets the JSON of each group picture once it has been downloaded. */
    public static void setGroupPicMsgNotifyReq(int luaFunc) {
        mLuaGroupPicMsgNotifyReq = luaFunc;
    }
}
