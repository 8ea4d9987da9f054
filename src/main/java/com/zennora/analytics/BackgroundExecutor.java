/*
 * Queues tasks from any thread onto one shared worker, which runs them in the order they were
 * submitted.
 */
package com.zennora.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One worker thread, so uploads run one after another.
 */
final class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "wk-agent-upload");
            // A daemon thread does not keep the JVM alive, so queued work can be lost when the
            // process exits.
            thread.setDaemon(true);
            return thread;
        }
    });

    static void execute(Runnable task) {
        executor.execute(task);
    }
}
