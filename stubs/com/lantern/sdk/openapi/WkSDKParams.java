// Stand-in for the WiFi key (Lantern) SDK's pay request: the order fields the app fills in.
package com.lantern.sdk.openapi;

public class WkSDKParams {
    public String mAppId;
    public String mAppName;
    public String mOpenId;
    public String mPackageName;
    public String mGoodsName;
    public String mOrderAmount;
    public String mMerchantNo;
    public String mMerchantOrderNo;
    public String mNotifyUrl;
    public String mSign;

    @Override
    public String toString() {
        return "WkSDKParams{mAppId=" + mAppId + ", mOpenId=" + mOpenId + ", mGoodsName=" + mGoodsName
                + ", mOrderAmount=" + mOrderAmount + ", mMerchantNo=" + mMerchantNo
                + ", mMerchantOrderNo=" + mMerchantOrderNo + ", mSign=" + mSign + "}";
    }
}
