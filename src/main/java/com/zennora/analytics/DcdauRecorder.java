/*
 * Uploads at most one dcdau event per calendar day and keeps the time of the last successful
 * upload in a file in the app's files directory. trigger records the trigger time, then returns if
 * isReportedToday finds a report for today or an upload is still running. Otherwise it sends the
 * event from buildDcdauEvent through Uploader, and DcdauCallback clears the flag and, on success,
 * writes the time back. init must run first, because the file path and the event both use the
 * stored context.
 */
package com.zennora.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DcdauRecorder implements Delayable, Analyzable {

    private static final DcdauRecorder instance = new DcdauRecorder();

    /**
     * Set on every trigger, even one that uploads nothing; while set, getLastReportTime returns it
     * instead of the file value, so the minimum interval counts from the last trigger.
     */
    private long lastTriggerTime = -1;

    private Context context;

    private boolean initialized = false;

    /**
     * Shared with DcdauCallback: true from just before Uploader.upload until the callback reports
     * a result, so a trigger in between returns without a second upload.
     */
    AtomicBoolean uploading = new AtomicBoolean(false);

    private DcdauRecorder() {

    }

    public static DcdauRecorder getInstance() {
        return instance;
    }

    /**
     * The event carries the network mode, a fixed rt of 1 and the user bucket in hex, is stamped
     * with the current time, and has sequence 0 and no session id.
     */
    private Event buildDcdauEvent() {
        Map<String, String> params = new HashMap<String, String>();

        // network mode
        params.put("netmode", NetworkUtil.getNetworkMode(context));
        params.put("rt", "1");
        // user bucket
        params.put("rb", UserBucket.getInstance(context).getBucketHex());
        long now = System.currentTimeMillis();

        return new Event(context, "dcdau", params, now, 0, null);
    }

    /**
     * Compares the calendar day. During hour 0 and hour 23 it always reports not sent, so
     * a trigger in those hours uploads again.
     */
    private boolean isReportedToday() {
        boolean isReported = false;
        long lastReportTime = readLastReportTime();
        if (lastReportTime != -1) {
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            if (hour == 0 || hour == 23) {
                return false;
            }
            Calendar reportDate = Calendar.getInstance();
            reportDate.setTimeInMillis(lastReportTime);
            // Example: a report at 10:00 on day 100 and a check at 15:00 on day 100 of the same
            // year give true; at 15:00 on day 101 they give false.
            isReported = now.get(Calendar.YEAR) == reportDate.get(Calendar.YEAR)
                    && now.get(Calendar.DAY_OF_YEAR) == reportDate.get(Calendar.DAY_OF_YEAR);
        }
        return isReported;
    }

    @Override
    public synchronized long getLastReportTime() {
        if (lastTriggerTime != -1) {
            return lastTriggerTime;
        }
        return readLastReportTime();
    }

    @Override
    public synchronized long getMinInterval() {
        return AppConfig.getMinInterval();
    }

    public void init(Context context) {
        // Only the first call stores its context; later calls change nothing.
        if (!initialized) {
            this.context = context;
            initialized = true;
        }
    }

    @Override
    public synchronized void trigger(Context context, UploadTrigger trigger) {
        WkLog.d("DCDAURecorder trigger: policy = %s", trigger);
        lastTriggerTime = System.currentTimeMillis();
        if (isReportedToday()) {
            WkLog.d("DCDAURecorder already report dcdau today");
            return;
        }
        if (uploading.get()) {
            WkLog.d("DCDAURecorder is uploading return");
            return;
        }
        uploading.set(true);
        // Uses the context stored by init, not the one passed to trigger.
        Uploader.upload(buildDcdauEvent(), this.context, new DcdauCallback(this));
    }

    /**
     * Returns -1 when the content read is empty or when reading or parsing throws; the error is
     * only logged, and the FileLock is released in finally either way.
     */
    public synchronized long readLastReportTime() {
        String file = this.context.getFilesDir() + File.separator
                + "__wk_agent_dcdau";
        FileLock lock = new FileLock(file);
        lock.lock();
        long lastReportTime = -1;
        try {
            String content = FileUtil.readFile(file);
            if (!TextUtils.isEmpty(content)) {
                lastReportTime = Long.parseLong(content);
            }
        } catch (Throwable e) {
            WkLog.e(e);
        } finally {
            lock.release();
        }

        return lastReportTime;
    }

    /**
     * Write failures are only logged; the caller gets no signal of them.
     */
    public synchronized void writeLastReportTime(long time) {
        String file = this.context.getFilesDir() + File.separator
                + "__wk_agent_dcdau";
        FileLock lock = new FileLock(file);
        lock.lock();
        try {
            FileUtil.writeFile(file, String.valueOf(time));
        } catch (Throwable e) {
            WkLog.e(e);
        } finally {
            lock.release();
        }
    }

}
