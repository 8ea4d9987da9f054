// Stand-in for the Lechang billing SDK's pay request (named in PayMessageHandler's log): pay()
// answers, posted to the main looper, through the CAPayResultCallback with result `result`
// (default "cancel" with payType "alipay": unpaid; only test code sets "success") and tells the
// handler, if one is given, the same result string.
package com.lechang.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lechang.callback.CAPayResultCallback;

import java.util.HashMap;
import java.util.Map;

public class CAPayRequest {
    public static String result = "cancel";
    public static String payType = "alipay";

    private final Handler handler;

    public CAPayRequest(Handler handler) {
        this.handler = handler;
    }

    public void pay(Bundle extras, final CAPayResultCallback callback) {
        final Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("result", result);
        resultMap.put("payType", payType);
        resultMap.put("realPrice", extras == null ? "" : extras.getString("price", ""));
        resultMap.put("paycode", extras == null ? "" : extras.getString("paycode", ""));
        resultMap.put("paylist", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.OnPayResult(resultMap);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = resultMap.get("result");
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
