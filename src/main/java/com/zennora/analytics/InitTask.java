/*
 * Posted by SessionManager.init; stores EventStore's getMaxCount result in storedEventCount, which
 * the first sessions event reports as rc.
 */
package com.zennora.analytics;

import android.content.Context;

class InitTask extends SafeTask {

    final SessionManager owner;

    final Context appContext;

    InitTask(SessionManager owner, Context appContext) {
        this.owner = owner;
        this.appContext = appContext;
    }

    @Override
    public void doWork() {
        owner.storedEventCount = EventStore.getInstance().getMaxCount(appContext);
    }
}
