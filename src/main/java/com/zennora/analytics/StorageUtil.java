package com.zennora.analytics;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

final class StorageUtil {
    /** whether the shared storage is there to be measured */
    static boolean hasStorageInfo() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** free bytes on the shared storage */
    static long getAvailableSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /** bytes the event store takes */
    static long getStorageSize(Context context) {
        return context.getDatabasePath(EventStore.DB_NAME).length();
    }
}
