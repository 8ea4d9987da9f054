/*
 * Fetches signing parameters for the current wifi-pay order from the pay server, copies them into
 * a new WkSDKParams request and posts WifiSendTask to the main handler, which reports the order
 * and sends the request. If the fetch returns null, null data is reported and an analytics event
 * is logged instead, so no request is sent. Reads the shared order object mPo_w, which must be set
 * before this runs, and does a network call on whatever thread executes it.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.weldator.game.config.GameConfig;
import com.lantern.sdk.openapi.WkPay;
import com.lantern.sdk.openapi.WkSDKParams;

import java.net.URLEncoder;
import java.util.HashMap;

final class WifiSignTask implements Runnable {
	public void run() {
		Util.logv("cocos2d-x debug: MainActivity",
				"WifipayByGuest getSignParams to get ");
		String url;

		// An empty login openid adds &version=v2, e.g. order "A1" gives ...?order_id=A1&version=v2
		// rather than ...?order_id=A1; getLoginOpenid must not return null.
		if (MainActivity.getLoginOpenid().equals("")) {
			url = (new StringBuilder("http://")).append(MainActivity.WELDATOR_PAY_URL)
					.append(":").append(GameConfig.serverPort)
					.append(GameConfig.createOrderPath).append("?order_id=")
					.append(MainActivity.mPo_w.exorderno).append("&version=v2").toString();
		} else {
			url = (new StringBuilder("http://")).append(MainActivity.WELDATOR_PAY_URL)
					.append(":").append(GameConfig.serverPort)
					.append(GameConfig.createOrderPath).append("?order_id=")
					.append(MainActivity.mPo_w.exorderno).toString();
		}
		Util.logv("cocos2d-x debug: MainActivity",
				"WifipayByGuest getSignParams url : " + url);
		byte[] data = Util.getDataFromServer(url, false);
		if (data == null) {
			MainActivity.reportWifiData(MainActivity.mPo_w.exorderno, "wifipay", null);
			MainActivity.umengOnEvent("WifiPayAction_start", "get_wifi_sign_failed");
		} else {
			// The response is decoded with the platform default charset, and any key missing from
			// the parsed map leaves that request field null.
			String result = new String(data);
			Util.logv("cocos2d-x debug: MainActivity",
					"WifipayByGuest getSignParams result : " + result);
			HashMap<String, Object> datas = new JsonMapParser().parse(result);
			WkSDKParams params = WkPay.createPayRequest();
			params.mAppId = (String) datas.get("mAppId");
			params.mAppName = (String) datas.get("mAppName");
			params.mOpenId = (String) datas.get("mOpenId");
			Util.logv("cocos2d-x debug: MainActivity",
					"WifipayByGuest req.mOpenId" + params.mOpenId);
			// The package name and merchant order number come from this app and the current order,
			// not from the server response.
			params.mPackageName = MainActivity.mContext.getPackageName();
			params.mGoodsName = (String) datas.get("mGoodsName");
			params.mOrderAmount = (String) datas.get("mOrderAmount");
			params.mMerchantNo = (String) datas.get("mMerchantNo");
			params.mMerchantOrderNo = MainActivity.mPo_w.exorderno;
			Util.logv("cocos2d-x debug: MainActivity",
					"WifipayByGuest req.mMerchantOrderNo"
							+ params.mMerchantOrderNo);
			params.mNotifyUrl = (String) datas.get("mNotifyUrl");
			// The server's sign is URL-encoded as UTF-8 before use; if encoding throws, the
			// unencoded value is kept.
			String sign = (String) datas.get("mSign");
			try {
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.mSign = sign;
			Util.logv("cocos2d-x debug: MainActivity", (new StringBuilder(
					"req.mSign : ")).append(params.mSign).toString());
			// A missing client app is only recorded as an event; the request is posted all the
			// same.
			if (!MainActivity.mApi.isWkAppInstalled()) {
				MainActivity.umengOnEvent("hasWIFIApp", "no");
			}
			// WifiSendTask receives the raw response bytes, which it reports before sending the
			// request.
			MainActivity.mHandler.post(new WifiSendTask(this, data, params));
		}
	}
}
