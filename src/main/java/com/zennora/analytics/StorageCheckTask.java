package com.zennora.analytics;

class StorageCheckTask extends SafeTask {

    final EventRecorder owner;

    StorageCheckTask(EventRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void doWork() {
        // recording stops once the reported size reaches 100 MB
        long size = StorageUtil.getStorageSize(owner.mContext);
        owner.storeFull.set(size >= 104857600L);
    }
}
