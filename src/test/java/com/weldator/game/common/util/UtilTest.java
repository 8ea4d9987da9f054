/*
 * Robolectric tests of the paths by which Java reaches Lua: log lines, Wi-Fi state, launch and
 * deep-link intents, plus the restart button. Calls to Lua are read back from the static
 * Cocos2dxLuaJavaBridge.calls list, and lua(id) filters it to one function id. setUp resets every
 * static callback id to -1 and clears the terminate flag and the call list, so no test inherits
 * another's wiring.
 */
package com.weldator.game.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.weldator.game.ddz.MainActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Util's Lua bridges and MainActivity's scenes and restart ($100 and $102: QrTest). */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // -1 is the unset id here; restoring it before every test keeps one test's ids from
        // routing another test's calls.
        Util.callBackForLog = -1;
        MainActivity.callBackForInvitePk = -1;
        MainActivity.callBackForPushToOtherScene = -1;
        MainActivity.mLuaWifiOpneUrlCallback = -1;
        Cocos2dxHelper.terminated = false;
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    static MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Lua function id was told, in order; "release" for a release. */
    static List<String> lua(int id) {
        List<String> out = new ArrayList<String>();
        // Iterates while holding the list's own monitor, matching any code that synchronizes on
        // the same list while appending.
        synchronized (Cocos2dxLuaJavaBridge.calls) {
            for (Cocos2dxLuaJavaBridge.Call c : Cocos2dxLuaJavaBridge.calls) {
                if (c.functionId == id) {
                    // A release entry is reported as "release"; every other kind contributes its
                    // value.
                    out.add(c.kind.equals("release") ? "release" : c.value);
                }
            }
        }
        return out;
    }

    @Test
    public void logLinesReachLuaWhileSet() {
        start(null);
        Util.setCallBackForLog(5);
        Util.logd("net", "ok");
        Util.loge("io", "fail", new IOException("x"));
        idle(); // the LuaLog* runnables read callBackForLog when they run
        // Once the id is back at -1, logi sends nothing, so callback 5 holds only the two earlier
        // lines. Each line has the form "tag:<tag>-----msg=<msg>", and loge's exception does not
        // appear.
        Util.setCallBackForLog(-1);
        Util.logi("ui", "tap");
        idle();
        assertEquals(List.of("tag:net-----msg=ok", "tag:io-----msg=fail"), lua(5));
    }

    @Test
    public void wifiStateReachesLua() throws Exception {
        MainActivity a = start(null);
        ((WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        Util.getResultWifi(6);
        idle();
        assertEquals(List.of(Util.result_wifi), lua(6));
        assertEquals(1, new JSONObject(Util.result_wifi).getInt("enabled"));
    }

    @Test
    public void inviteAndPushReachTheirScene() {
        // Extras given at launch are held until Lua registers its callbacks. Before registration
        // callback 21 has nothing; after registration and idle, 21 and 22 each get their JSON
        // once, and jsonInfoForPk is cleared.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("jsonInfoForPk", "{\"room\":7}")
                .putExtra("jsonInfoForPush", "{\"scene\":\"shop\"}");
        start(intent);
        assertEquals(List.of(), lua(21));
        MainActivity.setCallBackForInvitePk(21);
        MainActivity.setCallBackForPushToOtherScene(22);
        idle();
        assertEquals(List.of("{\"room\":7}"), lua(21));
        assertEquals(List.of("{\"scene\":\"shop\"}"), lua(22));
        assertEquals(null, MainActivity.jsonInfoForPk);
    }

    @Test
    public void wifiOpenUrlReachesLua() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.setWifiOpneUrlCallback(23);
        // A VIEW intent delivered to the running activity through newIntent reaches callback 23 as
        // the full URI string.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wkgame://open?id=9")));
        idle();
        assertEquals(List.of("wkgame://open?id=9"), lua(23));
    }

    @Test
    public void restartButtonSchedulesRestart() {
        MainActivity a = start(null);
        MainActivity.showRestartButton("重新开始");
        idle();
        Button b = find((ViewGroup) a.getWindow().getDecorView(), "重新开始");
        b.performClick();
        // Clicking the button terminates Cocos2dx and leaves an alarm scheduled on AlarmManager.
        assertTrue(Cocos2dxHelper.terminated);
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals the given text; returns
     * null when none matches.
     */
    static Button find(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                return (Button) v;
            }
            if (v instanceof ViewGroup && find((ViewGroup) v, text) != null) {
                return find((ViewGroup) v, text);
            }
        }
        return null;
    }
}
