package com.zennora.analytics;

import com.weldator.game.config.GameConfig;

/**
 * The app as the stats server knows it. Read at call time, so a changed setting counts at once.
 */
final class AppInfo {
    static String getAppId() {
        return GameConfig.productId;
    }

    static String getUploadUrl() {
        return GameConfig.eventServerUrl + "/upload-event/";
    }
}
