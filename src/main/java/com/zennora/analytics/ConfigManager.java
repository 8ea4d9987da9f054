package com.zennora.analytics;

import android.content.Context;
import android.os.Build;

import com.weldator.game.config.GameConfig;
import com.zennora.openapi.common.utils.WkUtils;
import com.zennora.openapi.common.wkid.WKID;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The params every upload carries, and the request step that signs them.
 */
final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private final HashMap<String, String> baseParams = new HashMap<String, String>();

    static ConfigManager getInstance() {
        return instance;
    }

    /** reads once what does not change while the process runs */
    synchronized void loadConfig(Context context) {
        baseParams.put("dhid", WKID.getInstance().get(context));
        baseParams.put("appVer", WkUtils.getVersionName(context));
        baseParams.put("chanId", GameConfig.channelType);
        baseParams.put("os", "android");
        baseParams.put("osVer", Build.VERSION.RELEASE);
        baseParams.put("model", Build.MODEL);
        baseParams.put("lang", DeviceUtil.getLanguageCode());
    }

    /** a fresh map of the loaded params and the time */
    synchronized HashMap<String, String> newParams() {
        HashMap<String, String> params = new HashMap<String, String>(baseParams);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /**
     * Adds "sign": the MD5 of the app id and every key and value in key order, so the server can
     * tell a complete request. Nothing to send gives null.
     */
    HashMap<String, String> request(String appId, HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder(String.valueOf(appId));
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        HashMap<String, String> signed = new HashMap<String, String>(params);
        signed.put("sign", ParamUtil.md5Hex(text.toString()));
        return signed;
    }
}
