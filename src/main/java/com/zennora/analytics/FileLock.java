package com.zennora.analytics;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A lock on a file shared by the app's processes, held on "file.lock" beside it.
 */
final class FileLock {
    private final String path;
    private RandomAccessFile lockFile;
    private java.nio.channels.FileLock lock;

    FileLock(String path) {
        this.path = path + ".lock";
    }

    /** waits for the other processes; goes on unlocked when the lock file cannot be had */
    void lock() {
        try {
            lockFile = new RandomAccessFile(path, "rw");
            lock = lockFile.getChannel().lock();
        } catch (IOException e) {
            WkLog.e(e);
        }
    }

    void release() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (lockFile != null) {
                lockFile.close();
            }
        } catch (IOException e) {
            WkLog.e(e);
        }
        lock = null;
        lockFile = null;
    }
}
