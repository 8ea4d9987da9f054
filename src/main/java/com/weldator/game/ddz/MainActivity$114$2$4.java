/*
 * Handles the result of a group voice step through the ZIM SDK's value callback, which delivers a
 * message id on success. On error it records two analytics events and posts MainActivity$114$2$4$2
 * to the GL thread, which hands Lua an empty string. On success it looks the message up by id,
 * builds a JSON record and posts MainActivity$114$2$4$1 to pass that JSON to
 * MainActivity.mLuaGroupStartRecordCb.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMMessageService;

import java.util.HashMap;

import org.json.JSONObject;

class MainActivity$114$2$4 extends ZIMValueCallBack<String> {
    final MainActivity$114$2 parent;
    
    MainActivity$114$2$4(final MainActivity$114$2 parent) {
        this.parent = parent;
    }
    
    @Override
    public void onError(final int n) {
        MainActivity.umengOnEvent("IM_failed", "IM_SendVoiceFailed:" + n);
        MainActivity.umengOnEvent("friend_all_click", "IM_SendVoiceFailed");
        MainActivity.actInstance.runOnGLThread(new MainActivity$114$2$4$2(this));
    }
    
    @Override
    public void onProgress(final int n) {
    }
    
    @Override
    public void onSuccess(final String s) {
        Util.logd("zim", s);
        final ZIMMessage message = ZIMMessageService.getMessage(s);
        // A message id that resolves to null ends the method here, so Lua gets nothing and no
        // success event is recorded.
        if (message != null) {
            Util.logi("zim alios msgto", message.getUrl());
            // Integer division drops the remainder: a duration of 4500 gives 4 before
            // getViceString formats it.
            final String viceString = MainActivity.getViceString(this.parent.parent.duration / 1000);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", "voice");
            hashMap.put("playerid", MainActivity.mPlayerId);
            hashMap.put("content", s);
            hashMap.put("time", "");
            hashMap.put("messagetime", viceString);
            hashMap.put("longtime", "");
            // content carries the message id rather than the URL, and time and longtime are always
            // empty strings.
            final String json = String.valueOf(new JSONObject(hashMap));
            Util.logd("cocos2d-x debug: MainActivity", "zim record\uff1a" + json);
            Util.logd("zim alios success mLuaStartRecordCb", MainActivity.mLuaFriendStartRecordCb + "");
            // When this id is -1, the JSON is built and logged but never reaches Lua, while the
            // success event below still fires.
            if (MainActivity.mLuaGroupStartRecordCb != -1) {
                MainActivity.actInstance.runOnGLThread(new MainActivity$114$2$4$1(this, json));
            }
            MainActivity.umengOnEvent("table_game_btn_click", "send_voice_success");
        }
    }
}
