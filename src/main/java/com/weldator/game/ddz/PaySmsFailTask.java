package com.weldator.game.ddz;

import android.content.Intent;

import com.zennora.analytics.WkAnalyticsAgent;

/**
 * Lechang SMS pay failed: records the error and tells PayResultReceiver, which reports "sms_error"
 * to Lua.
 */
class PaySmsFailTask implements Runnable {
    final PayResultListener owner;

    final Intent intent;

    PaySmsFailTask(PayResultListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public void run() {
        WkAnalyticsAgent.onPayError(owner.extras.getString("exorderno"), "sms_error");
        intent.setAction("com.weldator.game.ddz.sms_error");
        MainActivity.mActivity.sendBroadcast(intent);
    }
}
