/*
 * Receives the outcome of an OSS get-object download of a voice clip and plays it directly. A
 * failure only logs and records analytics events. On success the stream is copied byte by byte to
 * localPath. MainActivity.mmediaPlayer is then pointed at that file, given a MainActivity$117$1
 * listener, prepared and started. If any playback step throws, background music is resumed and a
 * toast is shown.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.weldator.game.common.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

final class MainActivity$117 implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    final String localPath;
    
    MainActivity$117(final String localPath) {
        this.localPath = localPath;
    }
    
    @Override
    public void onFailure(final GetObjectRequest getObjectRequest, final ClientException ex, final ServiceException serviceEx) {
        MainActivity.umengOnEvent("IM", "IM_DownLoadVoiceFailed");
        if (ex != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_DownLoadVoiceFailed:client");
            ex.printStackTrace();
        }
        if (serviceEx != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_DownLoadVoiceFailed:service");
            Util.loge("ErrorCode", serviceEx.getErrorCode());
            Util.loge("RequestId", serviceEx.getRequestId());
            Util.loge("HostId", serviceEx.getHostId());
            Util.loge("RawMessage", serviceEx.getRawMessage());
        }
    }
    
    @Override
    public void onSuccess(final GetObjectRequest getObjectRequest, final GetObjectResult getObjectResult) {
        MainActivity.umengOnEvent("IM", "IM_DownLoadVoiceSuccess");
        Util.logd("zim Content-Length", "" + getObjectResult.getContentLength());
        final InputStream objectContent = getObjectResult.getObjectContent();
        try {
            // For a one-byte buffer, read returns 1 or -1, so each write(array) matches exactly
            // one byte read.
            final byte[] array = new byte[1];
            // Unlike MainActivity$115, the clip is written to localPath as given and is never
            // queued behind one already playing.
            final File file = new File(this.localPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            while (objectContent.read(array) != -1) {
                fileOutputStream.write(array);
            }
            fileOutputStream.flush();
            objectContent.close();
            fileOutputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Android's MediaPlayer accepts setDataSource only in its idle state. On a shared
            // player that was not reset, this throws IllegalStateException, which leads to the
            // toast branch.
            MainActivity.mmediaPlayer.setDataSource(this.localPath);
            MainActivity.mmediaPlayer.setOnCompletionListener(new MainActivity$117$1(this));
            // prepare() is synchronous and blocks this callback's thread until the player is
            // ready.
            MainActivity.mmediaPlayer.prepare();
            MainActivity.mmediaPlayer.start();
        }
        catch (Exception ex) {
            // Resuming here matters because the completion listener never fires when start was not
            // reached.
            Cocos2dxHelper.resumeBackgroundMusic();
            MainActivity.showToast("\u8bed\u97f3\u64ad\u653e\u5931\u8d25\uff0c\u8bf7\u4e0d\u8981\u9891\u7e41\u64cd\u4f5c\uff01");
            ex.printStackTrace();
        }
    }
}
