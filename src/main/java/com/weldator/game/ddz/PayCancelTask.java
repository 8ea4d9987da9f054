/*
 * Reports a payment cancel for the order number held in the listener's extras, then rebroadcasts
 * the given intent with the payfail action, which PayResultReceiver reports to Lua as a failure.
 */
package com.weldator.game.ddz;

import android.content.Intent;

import com.zennora.analytics.WkAnalyticsAgent;

class PayCancelTask implements Runnable {
	final PayResultListener owner;

	final Intent intent;

	PayCancelTask(PayResultListener owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	public void run() {
		WkAnalyticsAgent.onPayCancel(owner.extras.getString("exorderno"));
		intent.setAction("com.weldator.game.ddz.payfail");
		MainActivity.mActivity.sendBroadcast(intent);
	}
}
