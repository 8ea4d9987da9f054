/*
 * Times an interval with System.nanoTime; call start() first, then getElapsed() for whole
 * milliseconds.
 */
package com.zennora.analytics;

final class StopWatch {
    private long startNanos;

    void start() {
        startNanos = System.nanoTime();
    }

    /** ms since start() */
    long getElapsed() {
        return (System.nanoTime() - startNanos) / 1000000L;
    }
}
