/*
 * Posted once signing succeeds: reports the signing response for the current order under
 * "wifipay", then sends the built payment request through mApi, in that order.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.lantern.sdk.openapi.WkSDKParams;

class WifiSendTask implements Runnable {
	final WifiSignTask owner;

	final byte[] data;

	final WkSDKParams params;

	WifiSendTask(WifiSignTask owner, byte[] data, WkSDKParams params) {
		this.owner = owner;
		this.data = data;
		this.params = params;
	}

	public void run() {
		Util.logv("cocos2d-x debug: MainActivity", "test mApi.sendReq(req);");
		MainActivity.reportWifiData(MainActivity.mPo_w.exorderno, "wifipay", data);
		MainActivity.mApi.sendReq(params);
	}
}
