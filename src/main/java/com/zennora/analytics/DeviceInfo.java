/*
 * Keeps one DeviceInfo per process, bound to the application context. On each trigger it builds a
 * JSON snapshot of the device fields and compares it with the one saved in shared preferences. It
 * records an event only when the two differ.
 */
package com.zennora.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the device ("$device": model, os, lang, network operator, cell) when a trigger finds it
 * different from the last one recorded.
 */
final class DeviceInfo implements Analyzable {
    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton never holds on to an activity
            // that was passed in.
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public synchronized void trigger(Context triggerContext, UploadTrigger trigger) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("model", Build.MODEL);
        info.put("os", Build.VERSION.RELEASE);
        info.put("lang", DeviceUtil.getLanguageCode());
        info.put("op", DeviceUtil.getNetworkOperator(context));
        info.put("lac", DeviceUtil.getCellLac(context));
        info.put("cid", DeviceUtil.getCellId(context));
        String snapshot = new JSONObject(info).toString();
        SharedPreferences prefs = context.getSharedPreferences("__wk_agent_device", Context.MODE_PRIVATE);
        // The saved value is null on the first run and never equals the snapshot, so the first
        // trigger always records.
        if (snapshot.equals(prefs.getString("last", null))) {
            return;
        }
        // commit writes to preferences synchronously before the event is recorded, so a later
        // trigger compares against this snapshot.
        prefs.edit().putString("last", snapshot).commit();
        EventRecorder.getInstance(context).record("$device", info,
                SessionManager.getInstance().getSessionIdSafe(), System.currentTimeMillis());
    }
}
