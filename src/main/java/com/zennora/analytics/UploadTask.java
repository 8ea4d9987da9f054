package com.zennora.analytics;

import android.content.Context;

import java.util.List;

/**
 * Uploads the store batch by batch, oldest first. An accepted batch leaves the store; a failed one
 * stays for the next trigger and ends the run.
 */
final class UploadTask extends SafeTask {

    interface UploadResultListener {
        void onUploadResult(boolean successful);
    }

    private final EventStore store;
    private final UploadResultListener listener;
    private final Context context;

    UploadTask(EventStore store, UploadResultListener listener, Context context) {
        this.store = store;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void doWork() {
        boolean successful = true;
        int batchSize = EventRecorder.getInstance(context).getBatchSize();
        List<Event> events = store.load(context, batchSize);
        while (!events.isEmpty()) {
            if (!EventUploader.uploadEvents(events, context, true)) {
                successful = false;
                break;
            }
            store.remove(context, events);
            events = store.load(context, batchSize);
        }
        listener.onUploadResult(successful);
    }
}
