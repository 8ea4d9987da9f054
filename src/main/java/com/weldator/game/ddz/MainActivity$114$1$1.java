/*
 * Result callback for sending a voice message to a friend. Both outcomes record analytics events
 * and post a Runnable that calls mLuaFriendStartRecordCb with an empty string, so Lua receives the
 * same signal on success and on failure and must learn the outcome some other way. Progress
 * updates are ignored.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.ZIMValueCallBack;

class MainActivity$114$1$1 extends ZIMValueCallBack<String> {
    final MainActivity$114$1 parent;

    MainActivity$114$1$1(MainActivity$114$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int code) {
        MainActivity.umengOnEvent("IM_failed", "IM_SendVoiceFailed:" + code);
        MainActivity.umengOnEvent("friend_all_click", "IM_SendVoiceFailed");
        MainActivity.actInstance.runOnGLThread(new MainActivity$114$1$1$2(this));
    }

    @Override
    public void onSuccess(String tag) {
        MainActivity.umengOnEvent("friend_all_click", "IM_SendVoiceSuccess");
        Util.logd("zim", tag);
        if (MainActivity.mLuaFriendStartRecordCb != -1) {
            MainActivity.actInstance.runOnGLThread(new MainActivity$114$1$1$1(this));
        }
        MainActivity.umengOnEvent("table_game_btn_click", "send_voice_success");
    }

    @Override
    public void onProgress(int progress) {
    }
}
