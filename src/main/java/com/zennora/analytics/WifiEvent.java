package com.zennora.analytics;

/**
 * The WiFi the device is on, as "ssid|bssid|rssi" ("" when none is known).
 */
final class WifiEvent {
    final String wifiInfo;

    WifiEvent(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }
}
