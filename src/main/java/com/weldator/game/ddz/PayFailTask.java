package com.weldator.game.ddz;

import android.content.Intent;

import com.zennora.analytics.WkAnalyticsAgent;

/**
 * Lechang pay failed: records the error and tells PayResultReceiver, which reports
 * "thirdpay_error" to Lua.
 */
class PayFailTask implements Runnable {
    final PayResultListener owner;

    final Intent intent;

    PayFailTask(PayResultListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public void run() {
        WkAnalyticsAgent.onPayError(owner.extras.getString("exorderno"), "thirdpay_error");
        intent.setAction("com.weldator.game.ddz.payfail");
        MainActivity.mActivity.sendBroadcast(intent);
    }
}
