package com.zennora.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fires NETWORK_CONNECT on the dispatcher when the device gets a connection. When run, records the
 * WiFi ("$wifi") if it is another one than last recorded.
 */
final class WifiTriggerManager extends BroadcastReceiver implements Analyzable {
    private static final WifiTriggerManager instance = new WifiTriggerManager();

    private Context context;
    private String lastWifi = "";

    static WifiTriggerManager getInstance() {
        return instance;
    }

    synchronized void register(Context context) {
        if (this.context == null) {
            this.context = context;
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // the sticky broadcast handed over at registration is the state then, not a change
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (!"none".equals(NetworkUtil.getNetworkMode(context))) {
            AnalyticsAgent.getInstance(context).fire(UploadTrigger.NETWORK_CONNECT);
        }
    }

    @Override
    public synchronized void trigger(Context triggerContext, UploadTrigger trigger) {
        String wifi = WifiCollector.getWifiEvent(context).wifiInfo;
        if (TextUtils.isEmpty(wifi) || wifi.equals(lastWifi)) {
            return;
        }
        lastWifi = wifi;
        Map<String, String> params = new HashMap<String, String>();
        params.put("wifi", wifi);
        EventRecorder.getInstance(context).record("$wifi", params,
                SessionManager.getInstance().getSessionIdSafe(), System.currentTimeMillis());
    }
}
