/*
 * Each trigger raises a counter kept in preferences and records "$launch" with the new count,
 * whatever trigger kind is passed.
 */
package com.zennora.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Records each start of the main process ("$launch") with how many starts there have been.
 */
final class StartupTracker implements Analyzable {
    private final Context context;

    StartupTracker(Context context) {
        this.context = context;
    }

    @Override
    public void trigger(Context triggerContext, UploadTrigger trigger) {
        SharedPreferences prefs = context.getSharedPreferences("__wk_agent_launch", Context.MODE_PRIVATE);
        // The first trigger on a fresh install reads 0 and records "cnt"="1". commit writes
        // synchronously, so the count is on disk before the event is recorded.
        long count = prefs.getLong("count", 0L) + 1;
        prefs.edit().putLong("count", count).commit();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cnt", String.valueOf(count));
        EventRecorder.getInstance(context).record("$launch", params,
                SessionManager.getInstance().getSessionIdSafe(), System.currentTimeMillis());
    }
}
