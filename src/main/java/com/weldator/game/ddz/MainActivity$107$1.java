/*
 * ZIM callback for resending a picture message after its upload to OSS. On success it looks up the
 * sent message by the returned id and writes the local photo path back as its content. It then
 * records an analytics event and notifies Lua through $107$1$1. On error the failure Lua function
 * runs through $107$1$2.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMMessageService;

class MainActivity$107$1 extends ZIMValueCallBack<String> {
    final MainActivity$107 uploadCallback;

    final String photoPath;

    MainActivity$107$1(MainActivity$107 uploadCallback, String photoPath) {
        this.uploadCallback = uploadCallback;
        this.photoPath = photoPath;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(String s) {
        ZIMMessage message = ZIMMessageService.getMessage(s);
        // If the message cannot be found, neither the success nor the failure Lua function is
        // called.
        if (message != null) {
            String url = message.getUrl();
            String ext = message.getExt();
            Util.logd("TCVFRIENDPCHAT zim txt result", url);
            MainActivity.umengOnEvent("friend_all_click", "IM_sendpicsuccess");
            // This replaces the remote URL that $107 set before the resend with photoPath; the ext
            // value is kept as it was.
            ZIMMessageService.updateMessageContent(s, this.photoPath, ext);
            MainActivity.actInstance.runOnGLThread(new MainActivity$107$1$1(this, s));
        }
    }

    @Override
    public void onError(int errorCode) {
        MainActivity.actInstance.runOnGLThread(new MainActivity$107$1$2(this));
    }
}
