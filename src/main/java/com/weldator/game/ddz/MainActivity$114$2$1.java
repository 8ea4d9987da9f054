/*
 * Friend voice-send result callback under MainActivity$114$2. An error posts a Runnable that calls
 * mLuaFriendStartRecordCb with an empty string. Success records analytics, logs the tag and, when
 * that handle is not -1, posts a Runnable whose run body is empty. Progress updates are ignored.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.ZIMValueCallBack;

class MainActivity$114$2$1 extends ZIMValueCallBack<String> {
    final MainActivity$114$2 parent;

    MainActivity$114$2$1(MainActivity$114$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int code) {
        MainActivity.actInstance.runOnGLThread(new MainActivity$114$2$1$2(this));
    }

    @Override
    public void onSuccess(String tag) {
        MainActivity.umengOnEvent("friend_all_click", "IM_SendVoiceSuccess");
        Util.logd("zim", tag);
        if (MainActivity.mLuaFriendStartRecordCb != -1) {
            MainActivity.actInstance.runOnGLThread(new MainActivity$114$2$1$1(this));
        }
        MainActivity.umengOnEvent("table_game_btn_click", "send_voice_success");
    }

    @Override
    public void onProgress(int progress) {
    }
}
