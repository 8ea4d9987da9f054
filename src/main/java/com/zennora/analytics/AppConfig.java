package com.zennora.analytics;

/**
 * The agent's settings.
 */
final class AppConfig {
    static boolean enableActivityTracker = true;
    static boolean enableWifiTrigger = true;
    static boolean enableAppManager = true;
    static boolean enableDcdau = true;
    /** 0: events go to AppInfo.getUploadUrl(); 2: to the debug console. */
    static int uploadMode = 0;
    /** true: each event is uploaded on its own at once instead of being stored. */
    static boolean useSyncUpload = false;

    /** a page left for longer than this starts a new session */
    static long getSessionTimeout() {
        return 30 * 1000L;
    }

    /** the least time between two batch uploads run by MAX_DELAY */
    static long getUploadInterval() {
        return 60 * 1000L;
    }

    /** the least time between two dcdau attempts run by MAX_DELAY */
    static long getMinInterval() {
        return 10 * 60 * 1000L;
    }
}
