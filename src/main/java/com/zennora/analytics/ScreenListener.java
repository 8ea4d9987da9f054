/*
 * Listens for screen on and off broadcasts from construction on, and as an Analyzable reports how
 * many screen-ons came since its last report. Each screen-on raises the counter and fires
 * SCREEN_ON at once and SCREEN_ON_3_SECONDS after 3000 ms; screen-off fires SCREEN_OFF. trigger
 * reads and resets the counter under the same lock that onReceive takes to raise it.
 */
package com.zennora.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Fires SCREEN_ON (and SCREEN_ON_3_SECONDS three seconds later) and SCREEN_OFF on the dispatcher.
 * When run, records how often the screen went on since the last time ("$screen").
 */
final class ScreenListener extends BroadcastReceiver implements Analyzable {
    private final Context context;
    private int screenOnCount = 0;

    ScreenListener(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered in code, as here, not ones
        // declared in the manifest.
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // Uses the context kept from construction, not the one the broadcast passes in.
        AnalyticsAgent agent = AnalyticsAgent.getInstance(context);
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            synchronized (this) {
                screenOnCount++;
            }
            agent.fire(UploadTrigger.SCREEN_ON);
            agent.fireDelayed(UploadTrigger.SCREEN_ON_3_SECONDS, 3000);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            agent.fire(UploadTrigger.SCREEN_OFF);
        }
    }

    @Override
    public synchronized void trigger(Context triggerContext, UploadTrigger trigger) {
        // With no screen-on since the last report nothing is recorded, so "on" is never "0".
        // Example: three screen-ons, then trigger, gives one "$screen" event with "on"="3" and
        // resets the counter to 0.
        if (screenOnCount == 0) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("on", String.valueOf(screenOnCount));
        screenOnCount = 0;
        EventRecorder.getInstance(context).record("$screen", params,
                SessionManager.getInstance().getSessionIdSafe(), System.currentTimeMillis());
    }
}
