package com.weldator.game.ddz;

import android.content.Intent;

/**
 * Lechang pay started its SMS step: the pay is still open, so no pay result is recorded;
 * PayResultReceiver reports status 2 (waiting) to Lua.
 */
class PaySmsTask implements Runnable {
    final PayResultListener owner;

    final Intent intent;

    PaySmsTask(PayResultListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public void run() {
        intent.setAction("com.weldator.game.ddz.paystatus.wait");
        MainActivity.mActivity.sendBroadcast(intent);
    }
}
