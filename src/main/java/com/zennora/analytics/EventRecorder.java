/*
 * Records analytics events: each gets the next sequence number, then goes straight to Uploader
 * when AppConfig.useSyncUpload is set, or into EventStore followed by a posted storage check.
 * StorageCheckTask sets storeFull once storage reaches its limit, and from then on record drops
 * events. trigger runs an UploadTask on the background executor, whose result comes back through
 * onUploadResult.
 */
package com.zennora.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Queues events in EventStore and uploads them in batches of 10 on the background executor.
 */
public final class EventRecorder implements BatchPolicy, Delayable, Analyzable, UploadTask.UploadResultListener {

    Context mContext;

    private static volatile EventRecorder instance;

    private EventStore store;

    private long lastReportTime = -1;

    /**
     * True only until the first record call that gets past the storeFull check; that event is
     * tagged isBoot 1.
     */
    private AtomicBoolean firstEvent = new AtomicBoolean(true);

    AtomicBoolean storeFull = new AtomicBoolean(false);

    private EventRecorder(Context context) {
        this.mContext = context;
        this.store = EventStore.getInstance();
    }

    private void checkStorageSpace() {
        MainThreadExecutor.post(new StorageCheckTask(this));
    }

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static EventRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (EventRecorder.class) {
                if (instance == null) {
                    instance = new EventRecorder(context);
                }
            }
        }
        return instance;

    }

    @Override
    public long getLastReportTime() {
        return lastReportTime;
    }

    @Override
    public long getMinInterval() {
        return AppConfig.getUploadInterval();
    }

    @Override
    public void trigger(Context context, UploadTrigger trigger) {
        BackgroundExecutor.execute(new UploadTask(store, this, this.mContext));
    }

    public void record(String action, Map<String, String> params, String sessionId, long time) {
        if (storeFull.get()) {
            return;
        }

        if (firstEvent.getAndSet(false)) {
            // A non-null params map from the caller is changed in place.
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.put("isBoot", "1");
        }

        long seq = EventSeqGenerator.getInstance().nextSeq(mContext);
        Event event = new Event(mContext, action, params, time, seq, sessionId);


        // Sync mode still uses up a sequence number but skips the store and the storage check.
        if (AppConfig.useSyncUpload) {
            Uploader.upload(event, mContext);
            return;
        }

        this.store.add(mContext, event);
        this.checkStorageSpace();
    }

    @Override
    public int getMaxCount() {
        return this.store.getMaxCount(mContext);
    }

    @Override
    public int getBatchSize() {
        return 10;
    }

    @Override
    public void onUploadResult(boolean successful) {
        // Set on failure as well, so the upload interval counts from any attempt; only a success
        // posts a new storage check.
        lastReportTime = System.currentTimeMillis();
        if (successful) {
            this.checkStorageSpace();
        }
    }
}
