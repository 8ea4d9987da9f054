/*
 * Progress listener for OSS uploads that only logs the bytes sent so far against the total size;
 * it keeps no state.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.weldator.game.common.util.Util;

final class MainActivity$113 implements OSSProgressCallback<PutObjectRequest> {
    MainActivity$113() {
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Util.logd("zim alios PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
    }
}
