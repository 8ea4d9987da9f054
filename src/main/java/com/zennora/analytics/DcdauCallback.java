/*
 * Clears DcdauRecorder's uploading flag after any upload result and, only on success, saves the
 * current time as its last report.
 */
package com.zennora.analytics;

class DcdauCallback implements Uploader.UploadCallback {

    final DcdauRecorder owner;

    DcdauCallback(DcdauRecorder owner) {
        this.owner = owner;

    }

    @Override
    public void onResult(boolean successful) {
        owner.uploading.set(false);
        if (successful) {
            owner.writeLastReportTime(System.currentTimeMillis());
        }
    }
}
