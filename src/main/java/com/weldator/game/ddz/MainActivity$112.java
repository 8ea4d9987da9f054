package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.weldator.game.common.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * Upload callback. Success and failure both schedule Zim.reSendMessage with identical arguments on
 * the GL thread. Only the success path logs and records analytics.
 */
final class MainActivity$112 implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final int val$flag;
    final int val$index;
    final String val$objectKey;
    final int val$total;

    /**
     * Arguments map in order to objectKey, index, total and flag.
     */
    MainActivity$112(String str, int i, int i2, int i3) {
        this.val$objectKey = str;
        this.val$index = i;
        this.val$total = i2;
        this.val$flag = i3;
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
        MainActivity.umengOnEvent("IM", "IM_UploadSuccess");
        Util.logd("zim alios PutObject", "UploadSuccess");
        Map hashMap = new HashMap();
        hashMap.put("playername", MainActivity.friendplayername);
        new JSONObject(hashMap).toString();
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$112$1(this));
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$112$2(this));
    }
}
