/*
 * Callback for an OSS upload of one item, identified by objectKey, index, total and flag. Both
 * outcomes hand control to Zim.reSendMessage on the GL thread through separate Runnables, so the
 * Zim side is called with the same arguments whatever the result. Success also records an
 * analytics event and writes a log line, while failure does neither.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.weldator.game.common.util.Util;

import org.cocos2dx.lib.Cocos2dxHelper;

final class MainActivity$112 implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    /**
     * index, total and flag are not read here; they are kept only to be passed back to
     * Zim.reSendMessage.
     */
    final int flag;
    final int index;
    final String objectKey;
    final int total;

    MainActivity$112(String objectKey, int index, int total, int flag) {
        this.objectKey = objectKey;
        this.index = index;
        this.total = total;
        this.flag = flag;
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
        MainActivity.umengOnEvent("IM", "IM_UploadSuccess");
        Util.logd("zim alios PutObject", "UploadSuccess");
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$112$1(this));
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$112$2(this));
    }
}
