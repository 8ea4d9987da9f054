package com.weldator.game.ddz;

import android.content.Intent;

/**
 * Lechang pay shows its charge id: the pay is still open, so no pay result is recorded;
 * PayResultReceiver reports status 3 (configuration received) to Lua.
 */
class PayChargeIdTask implements Runnable {
    final PayResultListener owner;

    final Intent intent;

    PayChargeIdTask(PayResultListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public void run() {
        intent.setAction("com.weldator.game.ddz.paystatus.getconfok");
        MainActivity.mActivity.sendBroadcast(intent);
    }
}
