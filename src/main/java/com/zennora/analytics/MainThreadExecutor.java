package com.zennora.analytics;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread, in the order it was handed in (also when handed in on the
 * main thread, so a task posted earlier, e.g. SessionManager's, runs first).
 */
final class MainThreadExecutor {
    static void execute(Runnable task) {
        post(task);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
