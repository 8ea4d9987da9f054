/*
 * Runs doWork and logs any Throwable it throws, so none escapes run.
 */
package com.zennora.analytics;

public abstract class SafeTask implements Runnable{
    public abstract void doWork();

    public void run() {
        try {
            doWork();
        } catch (Throwable th) {
            WkLog.logThrowable(th);
        }

    }
}
