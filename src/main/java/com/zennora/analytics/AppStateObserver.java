package com.zennora.analytics;

/**
 * What LifecycleRegistry tells about the app's activities. A page is an activity (its class name)
 * and index tells two instances of it apart.
 */
interface AppStateObserver {
    void onForegroundDuration(long start, long end, long duration);

    void onStateChanged(long time, boolean foreground);

    void onSessionEnd(String pageId, int index);

    void onPageDuration(String page, int index, long start, long time, long duration);

    void onAbnormalExit(long start, long end, long lastEventTime);

    void onPageStart(String page, int index, long start);
}
