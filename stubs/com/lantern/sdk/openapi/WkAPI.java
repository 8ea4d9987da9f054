// Stand-in for the WiFi key (Lantern) SDK's API object (MainActivity.mApi): the WiFi key app
// counts as installed; sendReq keeps each pay request in `sent` and answers with the broadcast
// ACTION_PAY_RESULT, limited to the app's package, carrying EXTRA_RESULT (payRetCode: -1 unpaid
// by default, 0 paid, which only test code sets), EXTRA_MESSAGE and EXTRA_ORDER_NO.
package com.lantern.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WkAPI {
    public static final String ACTION_PAY_RESULT = "com.lantern.sdk.openapi.PAY_RESULT";
    public static final String EXTRA_RESULT = "retCode";
    public static final String EXTRA_MESSAGE = "retMsg";
    public static final String EXTRA_ORDER_NO = "orderNo";

    public static int payRetCode = -1;
    public static final List<WkSDKParams> sent = Collections.synchronizedList(new ArrayList<WkSDKParams>());

    private final Context context;

    public WkAPI(Context context) {
        this.context = context;
    }

    public boolean isWkAppInstalled() {
        return true;
    }

    public boolean sendReq(WkSDKParams req) {
        sent.add(req);
        Intent answer = new Intent(ACTION_PAY_RESULT);
        answer.setPackage(context.getPackageName());
        answer.putExtra(EXTRA_RESULT, payRetCode);
        answer.putExtra(EXTRA_MESSAGE, payRetCode == 0 ? "paid" : "unpaid");
        answer.putExtra(EXTRA_ORDER_NO, req.mMerchantOrderNo);
        context.sendBroadcast(answer);
        return true;
    }
}
