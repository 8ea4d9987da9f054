/*
 * Thin wrappers over android.util.Log under one tag. The format variants run String.format before
 * logging, so a literal '%' in a message must be written as '%%'. debug, logError and logThrowable
 * only forward to d or e.
 */
package com.zennora.analytics;

import android.util.Log;

/**
 * The agent's log, tag "WKData". Messages are String.format patterns.
 */
final class WkLog {
    private static final String TAG = "WKData";

    static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    static void debug(String format, Object... args) {
        d(format, args);
    }

    static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    static void e(Throwable e) {
        // Logs the throwable's stack trace with an empty message.
        Log.e(TAG, "", e);
    }

    static void logError(Throwable e) {
        e(e);
    }

    static void logThrowable(Throwable e) {
        e(e);
    }

    static void warn(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    static void warn(Throwable e, String message) {
        Log.w(TAG, message, e);
    }
}
