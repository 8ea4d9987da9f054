package com.zennora.analytics;

import android.content.Context;

/**
 * A source registered with the dispatcher (AnalyticsAgent), run when one of its triggers fires.
 */
interface Analyzable {
    void trigger(Context context, UploadTrigger trigger);
}
