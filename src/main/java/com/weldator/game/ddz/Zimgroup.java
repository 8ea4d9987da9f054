package com.weldator.game.ddz;

import com.zenist.zimsdk.constant.ZIMEnum;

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
        MainActivity.sendPicMessage(targetId, playerName, objectKey, messageId, ZIMEnum.ChatType.CHAT_GROUP,
                MainActivity.mLuaGroupSendCallback);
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
