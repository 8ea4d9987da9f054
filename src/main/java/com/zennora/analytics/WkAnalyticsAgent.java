package com.zennora.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.weldator.game.config.GameConfig;
import com.zennora.openapi.common.WKCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics API. startWithConfigure once at start; then events, and pay results as the
 * events "pay_success", "pay_error" (with "reason") and "pay_cancel", each with "orderId".
 */
public class WkAnalyticsAgent {
    static final AnalyticsAgentImpl agent = new AnalyticsAgentImpl();

    public static void startWithConfigure(Context context) {
        Application application = (Application) context.getApplicationContext();
        WKCommon.getInstance().init(application);
        // neither the android id nor the IMEI is collected ("0")
        agent.start(application, AppInfo.getAppId(), GameConfig.channelType, Build.VERSION.RELEASE, "0", "0");
    }

    public static void onEvent(String funId, Map<String, String> params) {
        agent.sendEvent(false, funId, params, System.currentTimeMillis(), -1);
    }

    public static void onPaySuccess(String orderId) {
        onEvent("pay_success", payParams(orderId));
    }

    public static void onPayError(String orderId, String reason) {
        Map<String, String> params = payParams(orderId);
        params.put("reason", reason);
        onEvent("pay_error", params);
    }

    public static void onPayCancel(String orderId) {
        onEvent("pay_cancel", payParams(orderId));
    }

    private static Map<String, String> payParams(String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return params;
    }
}
