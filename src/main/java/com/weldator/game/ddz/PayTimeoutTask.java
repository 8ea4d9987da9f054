package com.weldator.game.ddz;

import android.content.Intent;

import com.zennora.analytics.WkAnalyticsAgent;

/**
 * Lechang SMS pay timed out: records the error and tells PayResultReceiver, which reports
 * "sms_timeout_failed" to Lua.
 */
class PayTimeoutTask implements Runnable {
    final PayResultListener owner;

    final Intent intent;

    PayTimeoutTask(PayResultListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public void run() {
        WkAnalyticsAgent.onPayError(owner.extras.getString("exorderno"), "sms_timeout_failed");
        intent.setAction("com.weldator.game.ddz.timeout");
        MainActivity.mActivity.sendBroadcast(intent);
    }
}
