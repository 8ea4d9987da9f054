/*
 * Result callback for sending a voice message to a group. On success it looks up the stored
 * message by tag, builds a JSON object describing the voice record, and posts it to
 * mLuaGroupStartRecordCb on the GL thread when that handle is not -1. On error it records
 * analytics and posts a Runnable that calls the same Lua function with an empty string, so Lua
 * hears about both outcomes.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMMessageService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class MainActivity$114$1$4 extends ZIMValueCallBack<String> {
    final MainActivity$114$1 parent;

    MainActivity$114$1$4(MainActivity$114$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int code) {
        MainActivity.umengOnEvent("IM_failed", "IM_SendVoiceFailed:" + code);
        MainActivity.umengOnEvent("friend_all_click", "IM_SendVoiceFailed");
        MainActivity.actInstance.runOnGLThread(new MainActivity$114$1$4$2(this));
    }

    @Override
    public void onSuccess(String tag) {
        Util.logd("zim", tag);
        ZIMMessage message = ZIMMessageService.getMessage(tag);
        // A null lookup skips the Lua call and the send_voice_success event.
        if (message != null) {
            Util.logi("zim alios msgto", message.getUrl());
            String durationText = MainActivity.getViceString(this.parent.parent.duration / 1000);
            Map hashMap = new HashMap();
            // The JSON has type "voice", playerid, content set to the message tag, messagetime
            // from getViceString, and empty time and longtime.
            hashMap.put("type", "voice");
            hashMap.put("playerid", MainActivity.mPlayerId);
            hashMap.put("content", tag);
            hashMap.put("time", "");
            hashMap.put("messagetime", durationText);
            hashMap.put("longtime", "");
            String json = new JSONObject(hashMap).toString();
            // clear() runs after toString, so the JSON text already built is unaffected.
            hashMap.clear();
            Util.logd("cocos2d-x debug: MainActivity", "zim record：" + json);
            Util.logd("zim alios success mLuaStartRecordCb", "" + MainActivity.mLuaFriendStartRecordCb);
            if (MainActivity.mLuaGroupStartRecordCb != -1) {
                MainActivity.actInstance.runOnGLThread(new MainActivity$114$1$4$1(this, json));
            }
            MainActivity.umengOnEvent("table_game_btn_click", "send_voice_success");
        }
    }

    @Override
    public void onProgress(int progress) {
    }
}
