/*
 * Result callback for sending a voice message to the chat room. On success it looks up the stored
 * message by the returned tag, formats a record string from the player id, tag and duration, and
 * posts it to mLuaStartRecordCb on the GL thread when that handle is not -1. On error it logs,
 * records analytics and shows a toast, without notifying Lua.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMMessageService;

class MainActivity$114$1$3 extends ZIMValueCallBack<String> {
    final MainActivity$114$1 parent;

    MainActivity$114$1$3(MainActivity$114$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int code) {
        MainActivity.umengOnEvent("IM_failed", "IM_SendVoiceFailed:" + code);
        MainActivity.umengOnEvent("IM", "IM_SendVoiceFailed");
        Util.logd("zim alios", "sendmessage" + code);
        MainActivity.showToast("语音发送失败，请尝试重新发送!");
    }

    @Override
    public void onSuccess(String tag) {
        MainActivity.umengOnEvent("IM", "IM_SendVoiceSuccess");
        Util.logd("zim", tag);
        ZIMMessage message = ZIMMessageService.getMessage(tag);
        // When the lookup returns null, nothing reaches Lua and the send_voice_success event is
        // not recorded.
        if (message != null) {
            Util.logi("zim alios msgto", message.getUrl());
            // The duration comes from the outer MainActivity$114 two parents up and is divided by
            // 1000 before getViceDurationString formats it.
            String recordInfo = MainActivity.zim_formatdataforgame(MainActivity.mPlayerId, tag, MainActivity.getViceDurationString(this.parent.parent.duration / 1000));
            Util.logd("cocos2d-x debug: MainActivity", "zim record：" + recordInfo);
            Util.logd("zim alios success mLuaStartRecordCb", "" + MainActivity.mLuaStartRecordCb);
            if (MainActivity.mLuaStartRecordCb != -1) {
                MainActivity.actInstance.runOnGLThread(new MainActivity$114$1$3$1(this, recordInfo));
            }
            MainActivity.umengOnEvent("table_game_btn_click", "send_voice_success");
        }
    }

    @Override
    public void onProgress(int progress) {
    }
}
