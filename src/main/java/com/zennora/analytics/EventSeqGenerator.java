/*
 * Hands out increasing event sequence numbers that survive restarts by storing the latest one
 * under current in private shared preferences.
 */
package com.zennora.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicLong;

public final class EventSeqGenerator {

    private final static EventSeqGenerator instance = new EventSeqGenerator();

    private volatile SharedPreferences prefs;

    /**
     * 0 means not loaded yet; nextSeq then seeds it from preferences, and LoadSeqTask can set it
     * ahead of time.
     */
    final AtomicLong seq = new AtomicLong(0L);

    private EventSeqGenerator() {

    }

    public static EventSeqGenerator getInstance() {
        return instance;
    }

    final SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("__wk_agent_event_seq",
                            Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    /**
     * Example: a stored value of 41 and an unloaded counter give 42, and 42 is committed before
     * returning. commit writes synchronously, so each call waits for the write.
     */
    public synchronized long nextSeq(Context context) {
        if (seq.get() == 0L) {
            long current = getPrefs(context).getLong("current", 0L);
            seq.set(current);
            WkLog.debug("#seq# get seq[%s] from sp", seq.get());
        }

        long newVal = seq.addAndGet(1);
        WkLog.debug("#seq# new seq[%s]", newVal);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("current", newVal);
        editor.commit();
        return newVal;
    }

    public synchronized void loadSeqAsync(Context context) {
        MainThreadExecutor.post(new LoadSeqTask(this, context));
    }
}
