/*
 * OSS completion callback for uploading a new chat picture. On failure it logs whichever client or
 * service exception is present, records an analytics event for each kind, and signals the Lua
 * progress function through $109$1. On success it records an analytics event and passes the
 * target, player name, object key and message id to the friend or group picture sender. Which
 * sender is used depends on the static picchattype.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.weldator.game.common.util.Util;

import org.cocos2dx.lib.Cocos2dxHelper;

final class MainActivity$109 implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final String targetId;
    final String playerName;
    final String objectKey;
    final String messageId;

    MainActivity$109(String targetId, String playerName, String objectKey, String messageId) {
        this.targetId = targetId;
        this.playerName = playerName;
        this.objectKey = objectKey;
        this.messageId = messageId;
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
        // Each exception is checked on its own; either, or both, may be present.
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
        // Nothing was stored, so no message is sent; Lua's progress hears "101", the failure.
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$109$1(this));
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
        MainActivity.umengOnEvent("friend_all_click", "IM_uploadpicsuccess");
        // picchattype is read when the upload finishes and must be non-null; any value other than
        // "friend" or "group" sends nothing and calls no Lua function.
        if (MainActivity.picchattype.equals("friend")) {
            MainActivity.IM_sendfriendpicMessage(this.targetId, this.playerName, this.objectKey, this.messageId);
        } else if (MainActivity.picchattype.equals("group")) {
            Zimgroup.IM_sendGrouppicMessage(this.targetId, this.playerName, this.objectKey, this.messageId);
        }
    }
}
