package com.zennora.analytics;

/**
 * What makes the dispatcher (AnalyticsAgent) run its sources. MAX_COUNT and MAX_DELAY are
 * conditions the dispatcher checks against each source; the others are moments in the app's life.
 */
enum UploadTrigger {
    PROCESS_START,
    START_DELAY_3_SECONDS,
    MAX_COUNT,
    MAX_DELAY,
    SCREEN_ON,
    SCREEN_ON_3_SECONDS,
    SCREEN_OFF,
    GOTO_BACKGROUND,
    NETWORK_CONNECT,
    ACTIVITY_DESTROY
}
