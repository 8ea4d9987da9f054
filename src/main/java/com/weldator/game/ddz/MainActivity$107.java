/*
 * OSS completion callback for a chat picture that already exists as a stored ZIM message, carrying
 * three Lua function ids for resend, send success and send failure. On failure it logs the client
 * and service errors, records analytics events and sends "101" to the Lua progress function
 * through $107$3. On success it points the stored message at a URL built from the object key and
 * resends it, with $107$1 handling the result. It then tells Lua through $107$2 that the resend
 * has started.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.weldator.game.common.util.Util;
import com.tencent.ysdk.library.R;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMMessageService;

import org.cocos2dx.lib.Cocos2dxHelper;

final class MainActivity$107 implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final String targetId;
    final String playerName;
    final String objectKey;
    final String messageId;
    final int sendSuccessLuaFunc;
    final int sendFailLuaFunc;
    final int resendLuaFunc;

    MainActivity$107(String targetId, String playerName, String objectKey, String messageId, int sendSuccessLuaFunc, int sendFailLuaFunc, int resendLuaFunc) {
        this.targetId = targetId;
        this.playerName = playerName;
        this.objectKey = objectKey;
        this.messageId = messageId;
        this.sendSuccessLuaFunc = sendSuccessLuaFunc;
        this.sendFailLuaFunc = sendFailLuaFunc;
        this.resendLuaFunc = resendLuaFunc;
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
        // Each exception is checked on its own; either, or both, may be present, and each one
        // records its own event.
        if (clientException != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_UploadFailed:client");
            Util.logd("zim alios", clientException + "");
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_UploadFailed:service");
            Util.loge("zim alios ErrorCode", serviceException.getErrorCode());
            Util.loge("zim alios RequestId", serviceException.getRequestId());
            Util.loge("zim alios HostId", serviceException.getHostId());
            Util.loge("zim alios RawMessage", serviceException.getRawMessage());
        }
        // The progress function is not released here, because the same static is read by $108 and
        // $109$1.
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$107$3(this));
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
        MainActivity.umengOnEvent("friend_all_click", "IM_uploadpicsuccess");
        String adapterUrl = "http://" + this.objectKey;
        // The local path is the SD-card directory, then the app_name string, then "/" and the
        // object key; $107$1 writes it back into the message once the resend succeeds.
        String phototemp = MainActivity.getSDCardDirectory() + MainActivity.mContext.getString(R.string.app_name) + "/" + this.objectKey;
        ZIMMessage message = ZIMMessageService.getMessage(this.messageId);
        // Without a stored message, nothing is resent and none of the three Lua functions is
        // called.
        if (message != null) {
            String url = message.getUrl();
            String ext = message.getExt();
            Util.logd("TCVFRIENDPCHAT zim txt result", url);
            MainActivity.umengOnEvent("friend_all_click", "IM_sendpicsuccess");
            // The resend goes out with the remote URL as its content, and ext stays unchanged.
            ZIMMessageService.updateMessageContent(this.messageId, adapterUrl, ext);
            ZIMMessageService.resendMessage(this.messageId, new MainActivity$107$1(this, phototemp));
            // This is posted as soon as the resend is requested, so Lua's resend function can run
            // before the success or failure one.
            MainActivity.actInstance.runOnGLThread(new MainActivity$107$2(this));
        }
    }
}
