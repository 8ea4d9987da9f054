/*
 * Sends one event off the calling thread through BackgroundExecutor and EventUploader.uploadOne,
 * then reports the outcome to an optional callback.
 */
package com.zennora.analytics;

import android.content.Context;

/**
 * Uploads one event by itself on the background executor, outside the store.
 */
final class Uploader {

    interface UploadCallback {
        void onResult(boolean successful);
    }

    static void upload(Event event, Context context) {
        upload(event, context, null);
    }

    static void upload(final Event event, final Context context, final UploadCallback callback) {
        BackgroundExecutor.execute(new SafeTask() {
            @Override
            public void doWork() {
                boolean successful = false;
                try {
                    successful = EventUploader.uploadOne(event, context, false);
                } finally {
                    if (callback != null) {
                        callback.onResult(successful);
                    }
                }
            }
        });
    }
}
