/*
 * Each page start from the lifecycle registry becomes a JSON string queued under this object's
 * lock. Both trigger paths end in upload(), which copies the queue under the lock and sends the
 * copy on a background executor, so page starts keep queuing while it runs. A successful upload
 * removes the strings it sent; a failed one leaves them for the next attempt.
 */
package com.zennora.analytics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The path through the app's pages: each page start is kept as a text record ("$path", page,
 * previous page) and the records are uploaded apart from the event store, once the upload interval
 * has passed (MAX_DELAY) or, through the delegate, once a batch is full (MAX_COUNT). Held in
 * memory; an accepted upload removes its records.
 */
final class ActivityTracker implements Analyzable, Delayable, AppStateObserver {
    private static final ActivityTracker instance = new ActivityTracker();

    private Context context;
    private final List<String> records = new ArrayList<String>();
    private String lastPage = "";
    /**
     * -1 means no upload has been tried yet, and AnalyticsAgent treats that as due at once.
     */
    private long lastReportTime = -1;

    private final Delegate delegate = new Delegate();

    /** runs the upload when a batch of records is full */
    final class Delegate implements Analyzable, BatchPolicy {
        @Override
        public int getMaxCount() {
            synchronized (ActivityTracker.this) {
                // Returns the number of queued records, which AnalyticsAgent compares with
                // getBatchSize: 20 records are due for MAX_COUNT, 19 are not.
                return records.size();
            }
        }

        @Override
        public int getBatchSize() {
            return 20;
        }

        @Override
        public void trigger(Context triggerContext, UploadTrigger trigger) {
            upload();
        }
    }

    static ActivityTracker getInstance() {
        return instance;
    }

    synchronized void init(Context context) {
        // Only the first context is kept and the listener is added once, so repeated init calls do
        // not register the tracker twice.
        if (this.context == null) {
            this.context = context;
            LifecycleRegistry.getInstance().addListener(this);
        }
    }

    Delegate getDelegate() {
        return delegate;
    }

    @Override
    public synchronized long getLastReportTime() {
        return lastReportTime;
    }

    @Override
    public long getMinInterval() {
        return AppConfig.getUploadInterval();
    }

    @Override
    public void trigger(Context triggerContext, UploadTrigger trigger) {
        upload();
    }

    private void upload() {
        final List<String> batch;
        synchronized (this) {
            // Stamped even when nothing is queued, so every attempt restarts the delay interval;
            // after an upload started by MAX_COUNT, the MAX_DELAY check that follows finds the
            // tracker not yet due.
            lastReportTime = System.currentTimeMillis();
            if (records.isEmpty()) {
                return;
            }
            // The copy lets the lock go before the network call.
            batch = new ArrayList<String>(records);
        }
        BackgroundExecutor.execute(new SafeTask() {
            @Override
            public void doWork() {
                if (EventUploader.uploadTextRecords(batch, context)) {
                    synchronized (ActivityTracker.this) {
                        // Only the sent strings are removed, so records queued while the upload
                        // ran stay.
                        records.removeAll(batch);
                    }
                }
            }
        });
    }

    @Override
    public synchronized void onPageStart(String page, int index, long start) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("page", page);
            // The first page recorded gets "" as its pre.
            ext.put("pre", lastPage);
            JSONObject record = new JSONObject();
            record.put("funId", "$path");
            record.put("cts", String.valueOf(start));
            record.put("ext", ext.toString());
            records.add(record.toString());
            // lastPage moves only after the record is built, so a JSONException keeps the previous
            // page.
            lastPage = page;
        } catch (JSONException e) {
            WkLog.e(e);
        }
    }

    @Override
    public void onForegroundDuration(long start, long end, long duration) {
    }

    @Override
    public void onStateChanged(long time, boolean foreground) {
    }

    @Override
    public void onSessionEnd(String pageId, int index) {
    }

    @Override
    public void onPageDuration(String page, int index, long start, long time, long duration) {
    }

    @Override
    public void onAbnormalExit(long start, long end, long lastEventTime) {
    }
}
