/*
 * Reads the current Wi-Fi connection and packs SSID, BSSID and RSSI into one string joined by
 * pipes, or an empty one when no manager or connection info is available.
 */
package com.zennora.analytics;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

final class WifiCollector {
    static WifiEvent getWifiEvent(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null) {
            return new WifiEvent("");
        }
        return new WifiEvent(info.getSSID() + "|" + info.getBSSID() + "|" + info.getRssi());
    }
}
