package com.zennora.analytics;

import android.os.Handler;
import android.os.Looper;

final class MainThreadExecutor {
    /** runs at once on the main thread, else posts */
    static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    /** always runs later on the main thread */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
