package com.weldator.game.ddz;

import android.content.Intent;

import com.zennora.analytics.WkAnalyticsAgent;

/**
 * Lechang pay succeeded: records the success and tells PayResultReceiver, which reports
 * "aliapy_success" to Lua.
 */
class PaySuccessTask implements Runnable {
    final PayResultListener owner;

    final Intent intent;

    PaySuccessTask(PayResultListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public void run() {
        WkAnalyticsAgent.onPaySuccess(owner.extras.getString("exorderno"));
        intent.setAction("com.weldator.game.ddz.thirdpay.alipay.success");
        MainActivity.mActivity.sendBroadcast(intent);
    }
}
