/*
 * Keeps an upload count and the last five batch sizes, joined by commas, in a private preferences
 * file. The single instance is created lazily and holds the application context. record() rebuilds
 * the list from getStats() and commits the list and the count together; both methods lock the same
 * instance.
 */
package com.zennora.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

/**
 * Counts accepted batch uploads: first, how many there were; second, the event counts of the last
 * five, oldest first. Kept in shared preferences.
 */
final class UploadStats {
    private static final int HISTORY = 5;

    private static UploadStats instance;

    private final SharedPreferences prefs;

    private UploadStats(Context context) {
        prefs = context.getSharedPreferences("__wk_agent_upload_stats", Context.MODE_PRIVATE);
    }

    static synchronized UploadStats getInstance(Context context) {
        if (instance == null) {
            instance = new UploadStats(context.getApplicationContext());
        }
        return instance;
    }

    synchronized Pair<Long, int[]> getStats() {
        String history = prefs.getString("history", "");
        // An empty history would split into one empty string, which parseInt would reject.
        String[] parts = history.isEmpty() ? new String[0] : history.split(",");
        int[] counts = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            counts[i] = Integer.parseInt(parts[i]);
        }
        return Pair.create(prefs.getLong("seq", 0L), counts);
    }

    synchronized void record(int count) {
        int[] counts = getStats().second;
        StringBuilder history = new StringBuilder();
        // With five entries stored, i starts at 1: the oldest entry drops, and appending the new
        // count brings the list back to five.
        for (int i = Math.max(0, counts.length - HISTORY + 1); i < counts.length; i++) {
            history.append(counts[i]).append(',');
        }
        history.append(count);
        prefs.edit().putLong("seq", prefs.getLong("seq", 0L) + 1).putString("history", history.toString()).commit();
    }
}
