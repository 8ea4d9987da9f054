// Stand-in for the WiFi key (Lantern) SDK's pay entry: makes an empty pay request for the app to
// fill in and hand to WkAPI.sendReq.
package com.lantern.sdk.openapi;

public class WkPay {
    public static WkSDKParams createPayRequest() {
        return new WkSDKParams();
    }
}
