/*
 * Sets the generator's counter to the value stored under current, or 0 if none, replacing whatever
 * nextSeq had reached.
 */
package com.zennora.analytics;

import android.content.Context;

class LoadSeqTask extends SafeTask {

    final EventSeqGenerator owner;

    final Context appContext;

    LoadSeqTask(EventSeqGenerator owner, Context appContext) {
        this.owner = owner;
        this.appContext = appContext;
    }

    @Override
    public void doWork() {
        owner.seq.set(owner.getPrefs(appContext).getLong("current",
                0L));

    }
}
