/*
 * Base64-encodes optional payload bytes and sends them, with the order id and pay type, as query
 * parameters to the analytics report path, then logs whether a response came back.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.weldator.game.config.GameConfig;
import com.lechang.util.Base64;

final class WifiReportTask implements Runnable {
	final byte[] data;

	final String orderId;

	final String payType;

	WifiReportTask(byte[] data, String orderId, String payType) {
		this.data = data;
		this.orderId = orderId;
		this.payType = payType;
	}

	public void run() {
		// A null payload is sent as an empty data parameter, e.g. order "A1" with type "wifipay"
		// ends in order_id=A1&pay_type=wifipay&data=.
		String jsonString = "";
		if (data != null) {
			jsonString = Base64.encode(data);
			Util.logv("cocos2d-x debug: MainActivity",
					(new StringBuilder("max test reportWifiData =")).append(
							jsonString).toString());
		}
		// order_id is appended straight after the report path, so that path must already end with
		// a query separator.
		String url = (new StringBuilder())
				.append(GameConfig.analyticsUrl + GameConfig.reportPath)
				.append("order_id=").append(orderId).append("&pay_type=")
				.append(payType).append("&data=").append(jsonString)
				.toString();
		// A null result is only logged; nothing is retried or reported anywhere else.
		byte result[] = Util.getDataFromServer(url, false);
		if (result != null) {
			Util.logv("cocos2d-x debug: MainActivity",
					(new StringBuilder("max test reportWifiData result "))
							.append(result).toString());
		} else {
			Util.logv("cocos2d-x debug: MainActivity",
					"max test reportWifiData result is null");
		}
	}
}
