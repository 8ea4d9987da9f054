/*
 * Drives the analytics agent inside the game app. Events come from MainActivity.umengOnEvent, a
 * payment broadcast and another process's binder. They are stored, then uploaded to StandInServer
 * when the activity goes to the background, and uploaded() reads them back from the server's
 * recorded requests. The later methods test pieces on their own: the dispatcher deciding when a
 * registered source is due, the AES helper, and the permit count of RemoteAgent's connect lock.
 * settle() follows each trigger, since uploads finish on BackgroundExecutor, and the context field
 * is set by the first two methods before use.
 */
package com.zennora.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.weldator.game.config.GameConfig;
import com.weldator.game.ddz.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer;

/**
 * The agent starts once per process, as on a device. instrumentedPackages names this class alone:
 * that gives it a Robolectric sandbox (and statics) of its own, as a fresh process. The methods
 * run in name order, the job first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zennora.analytics.AnalyticsTest")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsTest {

    private Context context;

    @Test
    public void a_eventsFromStartReachStatsServer_failedUploadKeepsThem_dcdauOncePerDay() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // DcdauRecorder counts hours 0 and 23 as "not sent today": the day is run at local noon
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Sets the default zone so local time is noon. %+03d writes a signed two-digit offset, so
        // utcHour 5 gives GMT+07:00 and utcHour 20 gives GMT-08:00, both 12:00 locally.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        try {
            StandInServer.start();
            // Clears requests the server kept, so uploaded() sees only this method's uploads.
            StandInServer.reset();
            ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
            context = activity.get().getApplicationContext();

            MainActivity.umengOnEvent("click_shop", "open");
            MainActivity.umengOnEvent("click_task", "list");
            context.sendBroadcast(new Intent("com.payeco.broadcast")
                    .putExtra("upPay.Rsp", "{\"respCode\":\"0000\"}").putExtra("exorderno", "ORD-1"));
            // Delivers the payment broadcast before the activity leaves the foreground.
            shadowOf(Looper.getMainLooper()).idle();
            activity.pause().stop(); // GOTO_BACKGROUND
            settle();
            // The store is empty once the server accepted the upload.
            assertEquals(0, EventStore.getInstance().getMaxCount(context));
            String sid = SessionManager.getInstance().getLastSessionId();
            // 32 lowercase hex characters.
            assertTrue(sid.matches("[0-9a-f]{32}"));
            JSONObject shop = only(uploaded("click_shop"));
            assertEquals("open", new JSONObject(shop.getString("ext")).getString("label"));
            assertEquals(sid, shop.getString("sid"));
            assertEquals("list", new JSONObject(only(uploaded("click_task")).getString("ext")).getString("label"));
            JSONObject pay = only(uploaded("pay_success"));
            assertEquals("ORD-1", new JSONObject(pay.getString("ext")).getString("orderId"));
            assertEquals(sid, pay.getString("sid"));
            // The payment came after the shop click, so its seq must be higher.
            assertTrue(Long.parseLong(pay.getString("seq")) > Long.parseLong(shop.getString("seq")));

            // retCd other than "0", then the server down: the event stays for the next trigger
            StandInServer.eventRetCd = "1";
            MainActivity.umengOnEvent("click_retry", "again");
            activity.restart().resume().pause().stop();
            settle();
            // The upload was attempted and reached the server, and its seq is kept to check the
            // retry below.
            String seq = only(uploaded("click_retry")).getString("seq");
            assertTrue(EventStore.getInstance().getMaxCount(context) > 0);
            StandInServer.eventRetCd = "0";
            // Nothing listens on port 1 of loopback, so this upload fails without reaching
            // StandInServer and the count stays at 1.
            GameConfig.eventServerUrl = "http://127.0.0.1:1";
            activity.restart().resume().pause().stop();
            settle();
            assertEquals(1, uploaded("click_retry").size());
            GameConfig.eventServerUrl = StandInServer.baseUrl();
            // and an event handed over by another process through the service's binder
            RemoteService remote = RemoteService.Stub.asInterface(
                    Robolectric.setupService(WkMultiProcessAgentService.class).onBind(new Intent()));
            HashMap<String, String> data = new HashMap<>();
            data.put("p", "2");
            // The event enters through the interface wrapped around the service's binder, as
            // another process would hand it over.
            remote.recordEventData(false, "from_other_process", data, System.currentTimeMillis(), -1);
            activity.restart().resume().pause().stop();
            settle();
            assertEquals(0, EventStore.getInstance().getMaxCount(context));
            List<JSONObject> retried = uploaded("click_retry");
            assertEquals(2, retried.size());
            // The retry sends the event with its original seq.
            assertEquals(seq, retried.get(1).getString("seq"));
            assertEquals("2", new JSONObject(only(uploaded("from_other_process")).getString("ext")).getString("p"));

            // dcdau went out once, at PROCESS_START; another trigger the same day sends nothing
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            settle();
            // dcdau was sent at process start under the noon zone set above; the screen-on trigger
            // on the same day adds none.
            assertEquals(1, uploaded("dcdau").size());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** the dispatcher runs a source on MAX_COUNT only with a full batch, on MAX_DELAY only when due */
    @Test
    public void b_dispatcherRunsSourcesOnlyWhenDue() {
        context = org.robolectric.RuntimeEnvironment.getApplication();
        AnalyticsAgent agent = AnalyticsAgent.getInstance(context);
        final int[] runs = new int[2];
        // The batch source holds 2 events against a batch size of 3, so MAX_COUNT is not yet met.
        final int[] held = {2};
        // A last report time far ahead of now, so its 1000 ms interval has not passed.
        final long[] last = {Long.MAX_VALUE / 2};
        class Batch implements Analyzable, BatchPolicy {
            public void trigger(Context c, UploadTrigger t) { runs[0]++; }
            public int getMaxCount() { return held[0]; }
            public int getBatchSize() { return 3; }
        }
        class Delay implements Analyzable, Delayable {
            public void trigger(Context c, UploadTrigger t) { runs[1]++; }
            public long getLastReportTime() { return last[0]; }
            public long getMinInterval() { return 1000; }
        }
        agent.register(new Batch(), EnumSet.of(UploadTrigger.MAX_COUNT));
        agent.register(new Delay(), EnumSet.of(UploadTrigger.MAX_DELAY));
        // With neither source due, afterSend runs none.
        agent.getScheduler().afterSend();
        assertEquals(0, runs[0]);
        assertEquals(0, runs[1]);
        // Held now equals the batch size and the last report is at time 0, long past, so both
        // sources are due and each runs once.
        held[0] = 3;
        last[0] = 0;
        agent.getScheduler().afterSend();
        assertEquals(1, runs[0]);
        assertEquals(1, runs[1]);
        last[0] = -1; // never reported
        // Firing MAX_DELAY directly also runs the delayed source.
        agent.fire(UploadTrigger.MAX_DELAY);
        assertEquals(2, runs[1]);
    }

    /** a multi-byte text is encrypted; a failure gives "", never the text itself */
    @Test
    public void c_aesEncryptsMultiByteTextAndNeverReturnsItPlain() throws Exception {
        String key = "0123456789abcdef", iv = "fedcba9876543210";
        String hex = AesUtil.encryptAes("中文标签", key, iv);
        // Decodes the hex text two characters per byte, "0a" giving 10.
        byte[] encrypted = new byte[hex.length() / 2];
        for (int i = 0; i < encrypted.length; i++) {
            encrypted[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // NoPadding returns the decrypted blocks as they are, so trim() drops trailing fill at or
        // below the space character, such as zero bytes.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        assertEquals("中文标签", new String(cipher.doFinal(encrypted), "UTF-8").trim());
        // A five-byte key is not a valid AES key length (16, 24 or 32 bytes), so encryption fails
        // and the result must be empty.
        assertEquals("", AesUtil.encryptAes("secret", "short", iv));
    }

    /** the remote agent's lock keeps one permit through a failing callback and a lost service */
    @Test
    public void d_remoteAgentLockKeepsOnePermit() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.setupService(WkMultiProcessAgentService.class).onBind(new Intent());
        // Binding to WkMultiProcessAgentService now hands back this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WkMultiProcessAgentService.class), binder);
        RemoteAgent agent = new RemoteAgent();
        agent.appContext = app;
        // A null callback only starts the connection.
        agent.invokeRemote(null);
        shadowOf(Looper.getMainLooper()).idle(); // connected
        assertEquals(1, agent.connectLock.availablePermits());
        // The callback throws while the remote is called; the lock must still have one permit
        // afterwards.
        agent.invokeRemote(new RemoteAgent.RemoteCallback() {
            public void onRemoteAvailable(RemoteService remoteService) throws RemoteException {
                throw new RemoteException("service gone");
            }
        });
        assertEquals(1, agent.connectLock.availablePermits());
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // Simulates losing the service on the newest bound connection.
        bound.get(bound.size() - 1).onServiceDisconnected(null);
        assertEquals(1, agent.connectLock.availablePermits());
    }

    private static JSONObject only(List<JSONObject> events) {
        // Fails unless exactly one event matched.
        assertEquals(1, events.size());
        return events.get(0);
    }

    /** every uploaded event with this funId, in upload order */
    private static List<JSONObject> uploaded(String funId) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Each upload request carries its events as a JSON array in the form field msg. Matches
        // keep request order, then their order within each array.
        for (StandInServer.Request request : StandInServer.requests("/upload-event/")) {
            JSONArray msg = new JSONArray(request.form().get("msg"));
            for (int i = 0; i < msg.length(); i++) {
                if (funId.equals(msg.getJSONObject(i).getString("funId"))) {
                    found.add(msg.getJSONObject(i));
                }
            }
        }
        return found;
    }

    /** runs the main thread's due work, then waits until the upload thread has done its work */
    private static void settle() throws InterruptedException {
        // Three rounds give work that the main thread and the upload thread hand to each other
        // time to run. Each round idles the main looper, then waits up to 20 seconds for a marker
        // task put on BackgroundExecutor.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            final CountDownLatch done = new CountDownLatch(1);
            BackgroundExecutor.execute(done::countDown);
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }
}
