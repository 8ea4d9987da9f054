/*
 * Receives payment-status broadcasts and maps each action string to a PayResultObject status and
 * reason, forwarded with the shared tp_payfuncdata through MainActivity.sendpaystatusmsg. Status 0
 * is used for the success actions and 1 for failures, while the wait and config-ok actions send 2
 * and 3 with the default empty reason. The gift action also runs the Lua gift function, and the
 * payeco action carries a JSON response whose respCode decides success or failure. Actions that
 * match none of these send nothing to Lua; they log, report an analytics error and show a toast
 * instead.
 */
package com.weldator.game.ddz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.weldator.game.common.util.Util;
import com.zennora.analytics.WkAnalyticsAgent;

import org.json.JSONException;
import org.json.JSONObject;

 class PayResultReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PayResultReceiver(MainActivity activity) {
      this.activity = activity;
    }

    /**
     * 支付结果广播接收
     */
    public void onReceive(Context context, Intent intent) {
      // The default object has status 0 and an empty reason; the wait, getconfok and gift branches
      // send it unchanged apart from the status, and the payeco success branch changes only its
      // reason.
      MainActivity.PayResultObject paystatusmsg = new MainActivity.PayResultObject(0, "");

      // getAction() must be non-null, because each comparison except the payeco check calls equals
      // on it.
      if (intent.getAction().equals("com.weldator.game.ddz.thirdpay.oursms.success"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--SUCCESS");
        paystatusmsg = new MainActivity.PayResultObject(0, "oursms_success");
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.thirdpay.alipay.success"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--SUCCESS");
        paystatusmsg = new MainActivity.PayResultObject(0, "aliapy_success");
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      }
      else if (intent.getAction().equals("com.weldator.game.ddz.payfail"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--FAIL");
        // payfail is also the action that PayCancelTask rebroadcasts, so cancelled alipay payments
        // reach Lua here as thirdpay_error.
        paystatusmsg = new MainActivity.PayResultObject(1, "thirdpay_error");
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.paypadclose"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--CLOSE");
        paystatusmsg = new MainActivity.PayResultObject(1, "thirdpay_close");
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.paystatus.wait"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--PAY_STATUS_WAIT");
        paystatusmsg.status = 2;
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.timeout"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--THIRD_PAY_TIMEOUT");
        paystatusmsg = new MainActivity.PayResultObject(1, "sms_timeout_failed");
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.sms_error"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--THIRD_PAY_SMS_ERROR");
        paystatusmsg = new MainActivity.PayResultObject(1, "sms_error");
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.weipai.error"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--THIRD_PAY_WEIPAI_FAIL");
        paystatusmsg = new MainActivity.PayResultObject(1, "weipai_error");
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.weipai.other.error"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--THIRD_PAY_WEIPAI_FAIL");
        paystatusmsg = new MainActivity.PayResultObject(1, "weipai_other_error");
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.paystatus.getconfok"))
      {
        Util.logd("cocos2d-x debug: MainActivity", "mPayResultReceive--THIRD_PAY_STATUS_GETCONFOK");
        paystatusmsg.status = 3;
        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if (intent.getAction().equals("com.weldator.game.ddz.newplayer.gift"))
      {
        // The gift function is queued for the GL thread instead of being called here; after that
        // the default status 0, empty-reason message is sent as well.
        MainActivity.actInstance.runOnGLThread(new GiftLuaTask(this));

        MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
      } else if ("com.payeco.broadcast".equals(intent
        .getAction()))
      {
        // The response JSON is read from the upPay.Rsp extra; getExtras() must be non-null here
        // and in every analytics call in this branch.
        String str = intent.getExtras().getString(
          "upPay.Rsp");
        Util.logv("cocos2d-x debug: MainActivity", "upPay.Rsp = " + str);
        JSONObject jsonObject;
        String respCode = null;
        try {
          jsonObject = new JSONObject(str);
          // A respCode of "0000" leaves respCode null, which means success; any other code is
          // stored, e.g. "0101" later gives reason yilian_error and analytics tag "unipay_0101".
          if ((!jsonObject.has("respCode")) || (!"0000".equals(jsonObject.getString("respCode"))))
          {
            respCode = Util.getJSONString(jsonObject, "respCode");
          }
        } catch (JSONException e) {
          paystatusmsg = new MainActivity.PayResultObject(1, "yilian_error");
          MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
          WkAnalyticsAgent.onPayError(intent.getExtras().getString(
            "exorderno"), "unipay_filed_analysis");
          Util.loge("cocos2d-x debug: MainActivity", "解析处理失败！", e);

          e.printStackTrace();
          return;
        } catch (Exception e) {
          paystatusmsg = new MainActivity.PayResultObject(1, "yilian_error");
          MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
          WkAnalyticsAgent.onPayError(intent.getExtras().getString(
            "exorderno"), "unipay_filed_info");
          Util.loge("cocos2d-x debug: MainActivity", "通知失败，通讯发生异常", e);

          e.printStackTrace();
          return;
        }

        // Failure reports to analytics before notifying Lua, and on this path the last pay type
        // stays unchanged.
        if (respCode != null) {
          paystatusmsg = new MainActivity.PayResultObject(1, "yilian_error");
          WkAnalyticsAgent.onPayError(intent.getExtras().getString(
            "exorderno"), "unipay_" + respCode);
          MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
        } else {
          // Success keeps status 0 from the default object and sets only the reason; the last pay
          // type is recorded as 2 after Lua has been notified.
          paystatusmsg.reason = "yilian_success";
          WkAnalyticsAgent.onPaySuccess(intent.getExtras().getString("exorderno"));
          MainActivity.sendpaystatusmsg(MainActivity.tp_payfuncdata, paystatusmsg);
          MainActivity.setLastPayType(2);
        }
      } else {
        // An unmatched action never calls sendpaystatusmsg, so Lua receives no status for it; the
        // toast uses the shared activity as its context.
        Util.logd("cocos2d-x debug: MainActivity", "none of intent.getAction()" + intent.getAction());
        WkAnalyticsAgent.onPayError(intent.getExtras().getString(
          "exorderno"), "unipay_error");
        Toast.makeText(MainActivity.mActivity, "返回结果出错", Toast.LENGTH_LONG)
          .show();
      }
    }
  }
