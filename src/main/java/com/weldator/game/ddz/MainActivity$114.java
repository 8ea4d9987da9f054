/*
 * Receives the outcome of an OSS put-object upload of a recorded voice file. On failure it logs
 * and records analytics events for whichever of the client and service exceptions is present, then
 * posts MainActivity$114$2 to the GL thread. On success it records an event and posts
 * MainActivity$114$1 with a JSON object holding the friend player's name. Runnables reached
 * through parent read the stored fields, as MainActivity$114$2$4 does with duration.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.weldator.game.common.util.Util;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * Upload result for a recorded voice file. objectKey is the uploaded object path and duration is
 * passed on to the send step.
 */
final class MainActivity$114 implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final String objectKey;
    final int duration;
    
    MainActivity$114(final String objectKey, final int duration) {
        this.objectKey = objectKey;
        this.duration = duration;
    }
    
    @Override
    public void onFailure(final PutObjectRequest putObjectRequest, final ClientException ex, final ServiceException serviceEx) {
        // This generic event is recorded on every failure, before the checks that tell the two
        // kinds apart.
        MainActivity.umengOnEvent("IM", "IM_UploadFailed");
        // Either exception may be null, and both branches run when both are set, so one failure
        // can record two IM_failed events.
        if (ex != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_UploadFailed:client");
            Util.logd("zim alios", "" + ex);
            ex.printStackTrace();
        }
        if (serviceEx != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_UploadFailed:service");
            Util.loge("zim alios ErrorCode", serviceEx.getErrorCode());
            Util.loge("zim alios RequestId", serviceEx.getRequestId());
            Util.loge("zim alios HostId", serviceEx.getHostId());
            Util.loge("zim alios RawMessage", serviceEx.getRawMessage());
        }
        // The failure path posts MainActivity$114$2, which sends nothing and reports the failure.
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$114$2(this));
    }
    
    @Override
    public void onSuccess(final PutObjectRequest putObjectRequest, final PutObjectResult putObjectResult) {
        MainActivity.umengOnEvent("IM", "IM_UploadSuccess");
        Util.logd("zim alios PutObject", "UploadSuccess");
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // friendplayername is read when the callback fires, not when the upload started, so a
        // change made in between is the value that gets sent.
        hashMap.put("playername", MainActivity.friendplayername);
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$114$1(this, String.valueOf(new JSONObject(hashMap))));
    }
}
