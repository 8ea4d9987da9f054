/*
 * Turns a payment result map into one UI-thread task per outcome, each given this listener and a
 * fresh empty Intent to fill and broadcast. Routing keys on the "result" value first and, for any
 * result that is not one of the three recognised non-failure values, on "payType".
 */
package com.weldator.game.ddz;

import android.content.Intent;
import android.os.Bundle;

import com.weldator.game.common.util.Util;
import com.lechang.callback.CAPayResultCallback;

import java.util.Map;

final class PayResultListener implements CAPayResultCallback
  {
    /**
     * Order extras from the payment request; PayCancelTask reads the "exorderno" order number from
     * them.
     */
    final Bundle extras;

    PayResultListener(Bundle extras)
    {
      this.extras = extras;
    }

    public void OnPayResult(Map<String, String> resultMap) {
      String result = resultMap.get("result");
      String payType = resultMap.get("payType");
      String realPrice = resultMap.get("realPrice");
      String payCode = resultMap.get("paycode");
      String payList = resultMap.get("paylist");
      Intent intent = new Intent();

      System.out.println("KuKuRealForceAlipayPay OnPayResult() result=" + result + " payType=" + payType + " realPrice=" + realPrice + " paycode=" + payCode);

      // Both result and payType must be non-null where they are compared, since equals is called
      // on them.
      if (result.equals("success"))
      {
        MainActivity.mActivity.runOnUiThread(new PaySuccessTask(this, intent));
      }
      else if (result.equals("startpaysms"))
      {
        MainActivity.mActivity.runOnUiThread(new PaySmsTask(this, intent));
      }
      else if (result.equals("startshowchargeid"))
      {
        MainActivity.mActivity.runOnUiThread(new PayChargeIdTask(this, intent));
      }
      else
      {
        Util.logd("cocos2d-x debug: MainActivity", "失败的情况处理 >>>");
        // Failure routing: payType "x" goes to PayFailTask; "sms" with "timeout_failed" goes to
        // PayTimeoutTask and any other sms result to PaySmsFailTask; "alipay" always goes to
        // PayCancelTask.
        if (!payType.equals("alipay") && !payType.equals("sms")) {
          MainActivity.mActivity.runOnUiThread(new PayFailTask(this, intent));
        } else if (payType.equals("sms"))
        {
          if (result.equals("timeout_failed"))
            MainActivity.mActivity.runOnUiThread(new PayTimeoutTask(this, intent));
          else
            MainActivity.mActivity.runOnUiThread(new PaySmsFailTask(this, intent));
        }
        else
        {
          MainActivity.mActivity.runOnUiThread(new PayCancelTask(this, intent));
        }
      }
    }
  }
