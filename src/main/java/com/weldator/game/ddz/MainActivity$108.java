/*
 * OSS progress callback that turns each upload progress report into a whole percentage. When a Lua
 * progress function is registered, it forwards that percentage to Lua through $108$1 on the GL
 * thread.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.weldator.game.common.util.Util;

import java.util.Locale;

final class MainActivity$108 implements OSSProgressCallback<PutObjectRequest> {
    MainActivity$108() {
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Util.logd("zim alios PutObject p", ",currentSize: " + currentSize + " ,totalSize: " + totalSize);
        // For example, 1234 of 5000 bytes gives 0.2468 here.
        float percentSize = ((float) currentSize) / ((float) totalSize);
        Util.logd("zim alios PutObject i", "" + percentSize);
        // Locale.CHINA uses a dot as the decimal separator, so Float.parseFloat can read the
        // string back; 0.2468 becomes "0.25".
        String strPress = String.format(Locale.CHINA, "%.2f", percentSize);
        Util.logd("zim alios PutObject pr", strPress);
        // Rounding to two decimals before scaling means "0.25" becomes the string "25".
        String progress = String.valueOf((int) (Float.parseFloat(strPress) * 100.0f));
        Util.logd("zim alios PutObject P:", progress);
        // A value of -1 means no Lua progress function is registered, so nothing is posted.
        if (MainActivity.mLuarefreshprogress != -1) {
            MainActivity.actInstance.runOnGLThread(new MainActivity$108$1(this, progress));
        }
    }
}
