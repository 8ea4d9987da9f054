/*
 * ZIM callback for a user-info lookup, whose result is forwarded to Lua. On success it marks the
 * player as fetched in map_userisgetinfo and copies avatar, gender and name into MainActivity
 * statics. It then builds a JSON object of chat fields and posts it to Lua through $101$1 on the
 * GL thread. On error Lua gets an empty string instead. A luaFunctionId of -1 means no Lua
 * function was given, so nothing is posted.
 */
package com.weldator.game.ddz;

import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.model.ZIMUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class MainActivity$101 extends ZIMValueCallBack<ZIMUser> {
    final String playerId;
    final String content;
    final boolean isNeed;
    final String paramTable;
    final int luaFunctionId;

    MainActivity$101(String playerId, String content, boolean isNeed, String paramTable, int luaFunctionId) {
        this.playerId = playerId;
        this.content = content;
        this.isNeed = isNeed;
        this.paramTable = paramTable;
        this.luaFunctionId = luaFunctionId;
    }

    @Override
    public void onError(int code) {
        if (this.luaFunctionId != -1) {
            MainActivity.actInstance.runOnGLThread(new MainActivity$101$1(this, ""));
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(ZIMUser user) {
        MainActivity.map_userisgetinfo.put(this.playerId, "1");
        // These statics are overwritten on every success, so they hold the most recently fetched
        // user.
        MainActivity.Avatar = user.getAvatarUrl();
        // Gender code 2 becomes "female"; any other value becomes "male".
        if (user.getGender() == 2) {
            MainActivity.Gender = "female";
        } else {
            MainActivity.Gender = "male";
        }
        MainActivity.IM_name = user.getName();
        Map<String, Object> map = new HashMap();
        map.put("playerid", this.playerId);
        map.put("content", this.content);
        map.put("name", MainActivity.IM_name);
        map.put("avatarurl", MainActivity.Avatar);
        map.put("gender", MainActivity.Gender);
        map.put("chattype", "friend");
        map.put("isneed", Boolean.valueOf(this.isNeed));
        // paramTable must be non-null because equals is called on it; an empty value leaves the
        // paramtable key out of the JSON.
        if (!this.paramTable.equals("")) {
            map.put("paramtable", this.paramTable);
        }
        // With playerId "p1" and content "hi", the output holds "playerid":"p1", "content":"hi",
        // "chattype":"friend", "isneed" as a boolean, and so on; HashMap gives no fixed key order.
        String json = String.valueOf(new JSONObject(map));
        if (this.luaFunctionId != -1) {
            MainActivity.actInstance.runOnGLThread(new MainActivity$101$1(this, json));
        }
    }
}
