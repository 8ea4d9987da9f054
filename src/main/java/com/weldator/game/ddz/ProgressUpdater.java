/*
 * Uploads one local file to the object store under a given key and routes the upload's callbacks
 * back into the game. The caller builds it, then calls start, which registers this same object as
 * both the progress and the completion callback, so every report for the request arrives here.
 * Completion is posted to the GL thread as a task that holds this object, so the task can read
 * objectKey and localPath there.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.weldator.game.common.util.Util;

/**
 * An image upload to the object store: its progress goes to mLuarefreshprogress (as
 * MainActivity$108 reports it), then its end to imgSuccessBack (ProgressSuccessTask) or
 * imgFailedBack (ProgressFailTask), on the GL thread.
 */
class ProgressUpdater implements OSSProgressCallback<PutObjectRequest>,
        OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final String objectKey;
    final String localPath;
    /**
     * One forwarder is created with each upload, so all progress reports for this request go
     * through the same instance.
     */
    final MainActivity$108 progress = new MainActivity$108();

    ProgressUpdater(String objectKey, String localPath) {
        this.objectKey = objectKey;
        this.localPath = localPath;
    }

    /** Starts the upload with MainActivity's OSS client into MainActivity.ossBucket. */
    void start() {
        PutObjectRequest put = new PutObjectRequest(MainActivity.ossBucket, objectKey, localPath);
        put.setProgressCallback(this);
        MainActivity.oss.asyncPutObject(put, this);
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        progress.onProgress(request, currentSize, totalSize);
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        Util.logd("zim alios PutObject", "img UploadSuccess " + objectKey);
        MainActivity.actInstance.runOnGLThread(new ProgressSuccessTask(this));
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Either exception may be null, so each is logged only when present; the fail task is
        // posted in every case.
        if (clientException != null) {
            Util.loge("zim alios", "img upload failed " + objectKey, clientException);
        }
        if (serviceException != null) {
            Util.loge("zim alios ErrorCode", serviceException.getErrorCode());
        }
        MainActivity.actInstance.runOnGLThread(new ProgressFailTask(this));
    }
}
