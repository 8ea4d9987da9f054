/*
 * Checks MainActivity's login screen: the guest, WiFi-key (WkLogin) and WeChat (YSDKApi) buttons,
 * how a successful login hides rl_login and calls the Lua global diffPlayerIDLogin, and how
 * refusals and failures bring the buttons back. Each test builds a fresh activity after starting
 * StandInServer and clearing the recorded Lua calls, and reads state after idling the main looper,
 * where login results are delivered. Login outcomes are chosen through static fields such as
 * YSDKApi.loginFlag, which resetStandIns sets back to 0 after every test so a refusal cannot leak
 * into later tests.
 */
package com.weldator.game.ddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lantern.sdk.openapi.WkLogin;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;
import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginTest {
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        StandInServer.start();
        // Cleared before the activity is built, so calls made while launching are still recorded
        // and can be searched.
        Cocos2dxLuaJavaBridge.calls.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetStandIns() {
        YSDKApi.loginFlag = 0;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button button(int id) {
        return (Button) activity.findViewById(id);
    }

    private String luaCalls() {
        // Searched as one string, with entries such as "global diffPlayerIDLogin()".
        return Cocos2dxLuaJavaBridge.calls.toString();
    }

    /**
     * The state expected whenever a login ends without success: the login layout visible and all
     * three buttons enabled.
     */
    private void assertLoginScreenBack() {
        assertEquals(View.VISIBLE, MainActivity.rl_login.getVisibility());
        assertTrue(button(R.id.btn_login_wifi).isShown());
        assertTrue(button(R.id.btn_login_wifi).isEnabled());
        assertTrue(button(R.id.btn_login_guest).isEnabled());
        assertTrue(button(R.id.btn_login_wechat).isEnabled());
    }

    /** After a login nothing of the login layout may cover the game. */
    private void assertNothingShownWithABackground(View view) {
        // Fails on any view that is both shown and has a background, then checks each child in
        // turn.
        assertFalse(view.toString(), view.isShown() && view.getBackground() != null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNothingShownWithABackground(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void showsLoginButtonsWithTheirWords() {
        assertEquals("WiFi钥匙登录", button(R.id.btn_login_wifi).getText().toString());
        assertEquals("游客登录", button(R.id.btn_login_guest).getText().toString());
        assertEquals("微信登录", button(R.id.btn_login_wechat).getText().toString());
        assertLoginScreenBack();
        assertEquals(View.GONE, button(R.id.wifi_back_login).getVisibility());
    }

    @Test
    public void guestLogsInAndTellsLua() {
        button(R.id.btn_login_guest).performClick();
        // The buttons are disabled at once on a click, before the login's result is handled.
        assertFalse(button(R.id.btn_login_wifi).isEnabled());
        idle();
        assertEquals("游客", MainActivity.getLoginType());
        // A guest login has an empty openid.
        assertEquals("", MainActivity.getLoginOpenid());
        assertEquals(View.GONE, MainActivity.rl_login.getVisibility());
        // Checks from rl_login's parent down, so sibling views of the login layout are covered as
        // well.
        assertNothingShownWithABackground((View) MainActivity.rl_login.getParent());
        assertTrue(luaCalls(), luaCalls().contains("global diffPlayerIDLogin()"));
        // At the next start the kept login logs in again by itself: the same player ($23).
        assertFalse(luaCalls().contains("samePlayerIDLogin"));
        // A second activity start with the saved guest login logs in again without a click and
        // calls samePlayerIDLogin.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(luaCalls(), luaCalls().contains("global samePlayerIDLogin()"));
    }

    @Test
    public void backFromWifiLoginStartedByLuaRestoresTheLoginType() {
        button(R.id.btn_login_guest).performClick();
        idle();
        // Lua can switch to the WiFi-key login after a guest login; the login layout shows again
        // with the type changed.
        MainActivity.loginWifiFromLua();
        assertEquals("WIFI钥匙", MainActivity.getLoginType());
        assertEquals(View.VISIBLE, MainActivity.rl_login.getVisibility());
        button(R.id.wifi_back_login).performClick();
        // Back from the WiFi-key page restores the login type from before, and hides the back
        // button.
        assertEquals("游客", MainActivity.getLoginType());
        assertEquals(View.GONE, button(R.id.wifi_back_login).getVisibility());
    }

    @Test
    public void wifiKeyLoginKeepsTheAnswerAndLogsIn() {
        // Back from the WiFi-key login page brings the buttons back.
        button(R.id.wifi_back_login).performClick();
        idle();
        assertLoginScreenBack();

        button(R.id.btn_login_wifi).performClick();
        assertEquals(View.VISIBLE, button(R.id.wifi_back_login).getVisibility());
        idle();
        // The openid and data from the WiFi-key result are kept in static fields, and the openid
        // becomes the login openid.
        assertEquals(WkLogin.OPENID, MainActivity.wifiLoginOpenId);
        assertEquals(WkLogin.DATA, MainActivity.wifiLoginData);
        assertEquals(WkLogin.OPENID, MainActivity.getLoginOpenid());
        assertEquals("WIFI钥匙", MainActivity.getLoginType());
        assertEquals(View.GONE, MainActivity.rl_login.getVisibility());
        assertNothingShownWithABackground((View) MainActivity.rl_login.getParent());
        assertTrue(luaCalls(), luaCalls().contains("global diffPlayerIDLogin()"));
    }

    @Test
    public void wechatThroughYsdkLogsIn() {
        button(R.id.btn_login_wechat).performClick();
        idle();
        // The openid from the YSDK login is used as login openid and as the login state.
        assertEquals("standin-wx-openid", MainActivity.getLoginOpenid());
        assertEquals("微信", MainActivity.getLoginType());
        assertEquals("standin-wx-openid", MainActivity.getTecentLoginState());
        // The data for Lua is JSON carrying that openid.
        assertTrue(MainActivity.getDataToLua().contains("\"openid\":\"standin-wx-openid\""));
        assertEquals(View.GONE, MainActivity.rl_login.getVisibility());
        assertNothingShownWithABackground((View) MainActivity.rl_login.getParent());
        assertTrue(luaCalls(), luaCalls().contains("global diffPlayerIDLogin()"));
    }

    @Test
    public void wechatRefusedBringsTheLoginScreenBack() {
        // loginFlag 2002 makes the YSDK login answer as refused by the user.
        YSDKApi.loginFlag = 2002;
        button(R.id.btn_login_wechat).performClick();
        idle();
        assertEquals("用户取消授权，请重试", ShadowToast.getTextOfLatestToast());
        // mLoginState ends at 1 after the refusal.
        assertEquals(1, MainActivity.mLoginState);
        assertLoginScreenBack();
        assertEquals("", MainActivity.getLoginOpenid());
        // A new start's login shows its loading dialog in its own window, not the old one's.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Button) second.findViewById(R.id.btn_login_wechat)).performClick();
        // The loading dialog's base context must be the new activity, not the one from the start
        // of this test.
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        idle();
    }

    @Test
    public void failedLoginDialogBringsTheLoginScreenBack() {
        // The broadcast is limited to the app's package; EXTRA_RESULT -2 is a failed WiFi-key
        // login.
        Intent refused = new Intent(WkLogin.ACTION_LOGIN_RESULT).setPackage(activity.getPackageName());
        refused.putExtra(WkLogin.EXTRA_RESULT, -2);
        activity.sendBroadcast(refused);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("WiFi钥匙登录失败，请重试", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        // Confirming the failure dialog closes it, clears the login type and brings the buttons
        // back.
        dialog.findViewById(R.id.positiveButton).performClick();
        idle();
        assertEquals("show_server_message", ActivityStateTracker.lastState);
        assertFalse(dialog.isShowing());
        assertEquals("", MainActivity.getLoginType());
        assertLoginScreenBack();
    }
}
