/*
 * Fetches one byte range of a URL into a file that the task's threads share, each writing at its
 * own position. run() works out the range, requests it and copies the body in chunks that never
 * cross the block's last byte, saving the new offset after each chunk is written. A run ends with
 * one listener call, onThreadFinished or onThreadError, unless stopDownload was called; then it
 * only logs.
 */
package com.weldator.gamedownload.download;

import com.weldator.gamedownload.net.HttpConnection;
import com.weldator.gamedownload.service.dl.DownloadServiceAppStyle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * Downloads one block of a task's file: thread id k owns bytes (k-1)*blockSize up to
 * k*blockSize-1 (or the file's end) and starts at startOffset inside it. With blockSize -1 (no
 * range support) it fetches the whole body from byte 0. Each written chunk is counted into the
 * task and its new offset saved, so a paused task resumes where the thread stopped.
 */
public class DownloadThread extends Thread {

    public static interface ThreadListener {
        public void onThreadFinished(DownloadThread thread);

        public void onThreadError(DownloadThread thread, int errorCode);
    }

    // onError codes: 1003 for a failed or short request, 1004 for a failed write to the file
    static final int ERROR_NETWORK = 1003;
    static final int ERROR_FILE = 1004;

    private static final int BUFFER_SIZE = 8192;

    private final DownloadTask task;
    private final String url;
    private final File localFile;
    private final int blockSize;
    private int offset;
    private final int threadId;
    private final int fileSize;
    private final ThreadListener listener;

    /**
     * Both flags are volatile because stopDownload and isFinished are called from other threads
     * while run() is going.
     */
    private volatile boolean finished = false;
    private volatile boolean stopRequested = false;

    public DownloadThread(DownloadTask task, String url, File localFile, int blockSize,
            int startOffset, int threadId, int fileSize, ThreadListener listener) {
        this.task = task;
        this.url = url;
        this.localFile = localFile;
        this.blockSize = blockSize;
        this.offset = startOffset;
        this.threadId = threadId;
        this.fileSize = fileSize;
        this.listener = listener;
    }

    public int getThreadId() {
        return threadId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void stopDownload() {
        stopRequested = true;
    }

    @Override
    public void run() {
        boolean ranged = blockSize > 0;
        int end = -1;
        HttpConnection.HttpHeader[] headers = null;
        if (ranged) {
            // Example: blockSize 1000 and fileSize 2500 give thread 3 the end min(3000, 2500) - 1
            // = 2499, and thread 1 the end 999.
            end = Math.min(threadId * blockSize, fileSize) - 1;
            // A resumed thread whose saved offset is already past its end, such as 1000 for thread
            // 1, has its whole block on disk.
            if (offset > end) {
                // Nothing left in this block.
                finish();
                return;
            }
            headers = new HttpConnection.HttpHeader[] {
                    new HttpConnection.HttpHeader("Range", "bytes=" + offset + "-" + end) };
        }
        DownloadServiceAppStyle.log("DownloadThread " + threadId + " start offset=" + offset + " end=" + end);

        HttpConnection conn = new HttpConnection();
        RandomAccessFile out = null;
        int error = 0;
        try {
            InputStream in = conn.request(url, "GET", headers, null, null, null, null);
            // A ranged request needs 206; a 200 would carry the whole file from byte 0, which
            // would then be written at this block's offset.
            if (in == null || stopRequested
                    || (ranged && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)) {
                error = ERROR_NETWORK;
                // Returning here still runs the finally below, which reports the error unless a
                // stop was requested.
                return;
            }
            out = new RandomAccessFile(localFile, "rw");
            out.seek(offset);
            byte[] buf = new byte[BUFFER_SIZE];
            while (!stopRequested) {
                // Reads are capped at the block's last byte, so the thread never writes into the
                // next block: offset 2400 with end 2499 reads at most 100 bytes.
                int want = ranged ? Math.min(BUFFER_SIZE, end - offset + 1) : BUFFER_SIZE;
                if (want <= 0) {
                    break;
                }
                int n;
                try {
                    n = in.read(buf, 0, want);
                } catch (IOException e) {
                    error = ERROR_NETWORK;
                    return;
                }
                if (n < 0) {
                    break;
                }
                try {
                    out.write(buf, 0, n);
                } catch (IOException e) {
                    error = ERROR_FILE;
                    return;
                }
                offset += n;
                task.addDownloadedSize(n);
                // The offset is saved only after write has returned, so the saved value never
                // counts bytes that did not reach the file.
                task.saveThreadOffset(threadId, offset);
            }
            if (!stopRequested && ranged && offset <= end) {
                // The body ended before the block did.
                error = ERROR_NETWORK;
            }
        } catch (IOException e) {
            // Request and read failures are handled above, so an IOException that gets here comes
            // from opening or seeking the file.
            error = ERROR_FILE;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            conn.close();
            // A stopped thread tells the listener nothing, even when error was also set, so a
            // pause is not reported as a failure.
            if (stopRequested) {
                DownloadServiceAppStyle.log("DownloadThread " + threadId + " stopped at " + offset);
            } else if (error != 0) {
                DownloadServiceAppStyle.log("DownloadThread " + threadId + " error " + error + " at " + offset);
                listener.onThreadError(this, error);
            } else {
                finish();
            }
        }
    }

    private void finish() {
        DownloadServiceAppStyle.log("DownloadThread " + threadId + " finished at " + offset);
        // finished is set before the callback, so the listener already sees isFinished() as true.
        finished = true;
        listener.onThreadFinished(this);
    }
}
