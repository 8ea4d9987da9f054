/*
 * Calls each pay entry point of MainActivity as Lua or Android does (tecentPay, thirdPay, wifiPay,
 * the order web page, cancelQuickPay and pay broadcasts) and checks which Lua callback ends up
 * with which string. Outcomes are chosen through static fields on YSDKApi, CAPayRequest and WkAPI,
 * which tearDown puts back to failing or cancelling values, so a test gets success only where it
 * sets it. lua() waits for a callback's value, while last() reads it at once and is used to check
 * that a callback has not been called.
 */
package com.weldator.game.ddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.lantern.sdk.openapi.WkAPI;
import com.lechang.pay.CAPayRequest;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.weldator.game.config.GameConfig;
import com.weldator.game.ui.OrderWebView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Each pay path, started as Lua or Android starts it, ends in the Lua callback. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after the activity is built, so only calls made by the test body are seen.
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    @After
    public void tearDown() {
        // The failing values every test starts from; the success values are set only inside tests.
        YSDKApi.rechargePayState = PayRet.PAYSTATE_PAYERROR;
        CAPayRequest.result = "cancel";
        CAPayRequest.payType = "alipay";
        WkAPI.payRetCode = -1;
    }

    /** Runs the main ("GL") looper until cond holds (background threads may be at work). */
    static void await(BooleanSupplier cond) {
        // The condition is checked before each round, so a condition that already holds returns
        // without idling; 500 rounds of 20 ms give about 10 s.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop so a timeout fails with the recorded Lua calls.
        assertTrue("timed out; Lua calls: " + Cocos2dxLuaJavaBridge.calls, cond.getAsBoolean());
    }

    /** The last string Lua function id was called with, after waiting for one. */
    static String lua(int id) {
        // Waits for a value, then reads it again; later calls to the same id would replace it.
        await(() -> last(id) != null);
        return last(id);
    }

    static String last(int id) {
        String value = null;
        // Calls are appended from background threads, so the list is read under its lock; the
        // newest "call" for the id wins.
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call c : Cocos2dxLuaJavaBridge.calls) {
                if (c.kind.equals("call") && c.functionId == id) {
                    value = c.value;
                }
            }
        }
        return value;
    }

    @Test
    public void tencentPay() {
        MainActivity.mPlayerId = "p9";
        // Counts the failure log requests already made, so only the one this payment adds is
        // looked at.
        int logs = StandInServer.requests(MainActivity.payFailLogPath).size();
        // Arguments: amount, item, order id, a count, then success, error and cancel callbacks;
        // the default PAYSTATE_PAYERROR sends "2" to the error callback.
        MainActivity.tecentPay(6f, "gold", "T1", 1, 11, 12, 13);
        assertEquals("2", lua(12));
        assertEquals(null, last(11));
        // the failure's log reaches the game server (PayFailLogTask → postfaillogforctpay)
        await(() -> StandInServer.requests(MainActivity.payFailLogPath).size() > logs);
        // The form of the first request added by this payment names the player, the pay path and
        // the error code, "what=2".
        java.util.Map<String, String> form = StandInServer.requests(MainActivity.payFailLogPath).get(logs).form();
        assertEquals("p9", form.get("player_id"));
        assertEquals("tecentpay", form.get("name"));
        assertEquals("what=2", form.get("detail"));

        // State 1 sends "1" to the third callback, 26.
        YSDKApi.rechargePayState = 1; // cancelled
        MainActivity.tecentPay(6f, "gold", "T2", 1, 24, 25, 26);
        assertEquals("1", lua(26));

        YSDKApi.rechargePayState = PayRet.PAYSTATE_PAYSUCC; // paid, set by test code only
        // Success sends "0" to the first callback, 21.
        MainActivity.tecentPay(6f, "gold", "T3", 1, 21, 22, 23);
        assertEquals("0", lua(21));
    }

    @Test
    public void thirdPartyResultBroadcast() {
        // Callback ids by position: success 31, error 32, -1 for none, 34 and 35.
        MainActivity.tp_payfuncdata = new MainActivity.PayCallLuaFuncObject(31, 32, -1, 34, 35);
        activity.sendBroadcast(new Intent("com.payeco.broadcast")
                .putExtra("upPay.Rsp", "{\"respCode\":\"0000\"}").putExtra("exorderno", "P1"));
        assertEquals("yilian_success", lua(31));
        assertEquals(2, MainActivity.getLastPayType());
        // no respCode at all counts as an error (Util.getJSONString gives "")
        activity.sendBroadcast(new Intent("com.payeco.broadcast")
                .putExtra("upPay.Rsp", "{}").putExtra("exorderno", "P2"));
        assertEquals("yilian_error", lua(32));
        // "thirdpay_close" is kept back from Lua ($20); a new player's gift reaches its callback
        activity.sendBroadcast(new Intent("com.weldator.game.ddz.paypadclose"));
        activity.sendBroadcast(new Intent("com.weldator.game.ddz.newplayer.gift"));
        assertEquals("", lua(35));
        assertEquals("yilian_error", last(32));
    }

    @Test
    public void lechangPay() {
        // the stand-in's unpaid answer: a cancelled alipay → PayCancelTask
        MainActivity.thirdPay(6f, "gold", "L1", "pc1", 41, 42, 43, 44, 45);
        assertEquals("thirdpay_error", lua(42));
        CAPayRequest.payType = "wx";
        CAPayRequest.result = "fail"; // → PayFailTask
        MainActivity.thirdPay(6f, "gold", "L2", "pc1", 51, 52, 53, 54, 55);
        assertEquals("thirdpay_error", lua(52));
        CAPayRequest.payType = "sms";
        CAPayRequest.result = "timeout_failed"; // → PayTimeoutTask
        MainActivity.thirdPay(6f, "gold", "L5", "pc1", 56, 57, 58, 59, 60);
        // An SMS timeout reports "sms_timeout_failed" to the second callback rather than
        // "thirdpay_error".
        assertEquals("sms_timeout_failed", lua(57));
        CAPayRequest.result = "startpaysms"; // → PaySmsTask: status 2, waiting
        MainActivity.thirdPay(6f, "gold", "L3", "pc1", 61, 62, 63, 64, 65);
        // While waiting on an SMS the third callback gets "".
        assertEquals("", lua(63));
        CAPayRequest.result = "success"; // paid, set by test code only → PaySuccessTask
        MainActivity.thirdPay(6f, "gold", "L4", "pc1", 71, 72, 73, 74, 75);
        // Success gives "aliapy_success" to the first callback and "" to the fifth.
        assertEquals("aliapy_success", lua(71));
        assertEquals("", last(75)); // clicks re-enabled
    }

    @Test
    public void wifiPay() {
        MainActivity.wifiPay(6f, "gold", "W1", 81, 82, 83);
        // With the default payRetCode -1 the second callback gets "wifipay_failed" and the third
        // "".
        assertEquals("wifipay_failed", lua(82));
        assertEquals("", last(83));
        // An order was created through the game server before the WiFi-key pay request went out
        // with order number W1.
        assertFalse(StandInServer.requests(GameConfig.createOrderPath).isEmpty());
        assertEquals("W1", WkAPI.sent.get(WkAPI.sent.size() - 1).mMerchantOrderNo);

        WkAPI.payRetCode = 0; // paid, set by test code only
        MainActivity.wifiPay(6f, "gold", "W2", 84, 85, 86);
        assertEquals("wifipay_success", lua(84));
    }

    @Test
    public void wifiPayWithoutSignTimesOut() {
        // Counts the reports already made so the new one can be waited for.
        int reports = StandInServer.requests("/ac/").size();
        // no order id: the server gives no sign, so only the (empty) report goes out
        MainActivity.wifiPay(6f, "gold", "", 91, 92, 93);
        await(() -> StandInServer.requests("/ac/").size() > reports);
        // Nothing has been reported to Lua yet; only the timeout below ends the payment.
        assertEquals(null, last(92));
        // Moves the main looper ahead by the pay timeout so the timeout task runs: "" to the third
        // callback and "timeout_failed" to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.PAY_TIMEOUT_MS));
        assertEquals("", lua(93));
        assertEquals("timeout_failed", lua(92));
    }

    @Test
    public void orderPage() {
        // Opens the page with callback 101, called with "" when the page closes, and 102, given
        // the URL that left the page.
        MainActivity.openOrderPage("http://127.0.0.1/order", 101, 102);
        shadowOf(Looper.getMainLooper()).idle();
        OrderWebView view = (OrderWebView) MainActivity.m_webView;
        // The page fills the display's width and the new display height.
        assertEquals(MainActivity.getDisplayWidth(), view.getLayoutParams().width);
        assertEquals(MainActivity.getNewDisplayHeight(), view.getLayoutParams().height);
        assertEquals("http://127.0.0.1/order", shadowOf(view).getLastLoadedUrl());
        View text = view.getChildAt(2); // the loading text
        assertEquals(View.VISIBLE, text.getVisibility());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // When the page finishes loading, the loading text is hidden.
        client.onPageFinished(view, "http://127.0.0.1/order");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, text.getVisibility());
        // http links load inside the page, so the client returns false.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/next"));
        // A weixin: link is handled outside the page: it goes to Lua and the page is removed and
        // m_webView cleared.
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://pay?id=1"));
        assertEquals("weixin://pay?id=1", lua(102));
        assertEquals("", last(101));
        assertEquals(null, view.getParent());
        assertEquals(null, MainActivity.m_webView);
        // Closing works with no page open and still answers its callback with "".
        MainActivity.closeOrderPage(103);
        assertEquals("", lua(103));
    }

    @Test
    public void cancelQuickPay() {
        // Callback ids 105 for success and 106 for error; -1 passes none.
        MainActivity.tp_payfuncdata = new MainActivity.PayCallLuaFuncObject(105, 106, -1, -1, -1);
        MainActivity.cancelQuickPay(104);
        assertEquals("", lua(104));
        // after a cancel, the result still reaches Lua and its callback is released ($20)
        activity.sendBroadcast(new Intent("com.weldator.game.ddz.payfail"));
        assertEquals("thirdpay_error", lua(106));
        assertTrue(Cocos2dxLuaJavaBridge.calls.toString().contains("release 106"));
    }
}
