/*
 * Receives the outcome of an OSS get-object download of a voice clip. A failure only logs and
 * records analytics events. On success it writes the stream to chatvoice/ plus objectKey under the
 * SD card directory, after confirming that the resolved path stays inside that folder. It then
 * either queues the clip behind the one playing in MainActivity.mmediaPlayer, or notifies Lua
 * through MainActivity$115$1 and starts playback with IM_auto_play.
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
import java.io.IOException;
import java.io.InputStream;

final class MainActivity$115 implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    final String objectKey;
    final String localPath;
    
    MainActivity$115(final String objectKey, final String localPath) {
        this.objectKey = objectKey;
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
        Util.logd("Content-Length", "" + getObjectResult.getContentLength());
        final InputStream objectContent = getObjectResult.getObjectContent();
        try {
            // With a one-byte buffer, read returns 1 or -1, so write(array) always writes exactly
            // the byte just read.
            final byte[] array = new byte[1];
            final File voiceDir = new File(MainActivity.getSDCardDirectory() + "chatvoice/");
            final String downloadPath = MainActivity.getSDCardDirectory() + "chatvoice/" + this.objectKey;
            final File file = new File(downloadPath);
            // A key such as "../x" resolves outside chatvoice and throws here. The catch below
            // then skips both writing and playback.
            if (!isWithin(voiceDir, file)) {
                throw new IOException("Invalid object key: " + this.objectKey);
            }
            // The key may hold subfolders: "a/b.amr" creates chatvoice/a first. If mkdirs fails,
            // the FileOutputStream below throws instead.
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
            // Queue the clip while another one is still playing
            if (MainActivity.mmediaPlayer.isPlaying()) {
                // Two entries per clip, always in this order: downloaded path, then localPath.
                // Whatever reads voiceQueue depends on this pairing.
                MainActivity.voiceQueue.add(downloadPath);
                MainActivity.voiceQueue.add(this.localPath);
            }
            else {
                // Lua is notified only on this immediate-play branch. A clip queued above triggers
                // no notification from this method.
                if (MainActivity.mLuaMsgNotifyReq != -1) {
                    MainActivity.actInstance.runOnGLThread(new MainActivity$115$1(this));
                }
                MainActivity.IM_auto_play(downloadPath);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    private static boolean isWithin(final File dir, final File file) throws IOException {
        // Canonical paths resolve ".." and symlinks. The trailing separator keeps a sibling such
        // as chatvoice2/x from passing as a prefix match, and it also rejects the folder itself.
        final String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
