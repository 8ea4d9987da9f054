/*
 * Runs the app's download code against an HttpServer on loopback that serves the same 1,000,000
 * seeded bytes on five routes, records each Range header it is asked for, and can slow its output
 * with delayMs. Tests start downloads in one of two ways: as Lua does, through
 * Util.startDownloadApp and DownloadServiceAppStyle, or by driving a DownloadTask directly with a
 * Listener. They then poll with waitFor until the file under appsDir equals DATA or the listener
 * reports an error. setUp starts StandInServer and the game activity before the HTTP server, and
 * tearDown stops the HTTP server after each test.
 */
package com.weldator.gamedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weldator.game.common.util.Util;
import com.weldator.game.ddz.MainActivity;
import com.weldator.gamedownload.download.DownloadDatabase;
import com.weldator.gamedownload.download.DownloadTask;
import com.weldator.gamedownload.service.dl.DownloadServiceAppStyle;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** App downloads against a loopback server: one path with Range support, one without, two failing. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    static final int SIZE = 1000000; // 4 blocks of 262144 with range support
    /**
     * Filled once from a Random seeded with 8, so every response and every whole() check use the
     * same bytes.
     */
    static final byte[] DATA = new byte[SIZE];
    static {
        new Random(8).nextBytes(DATA);
    }

    HttpServer server;
    String base;
    /**
     * Each Range header the ranged and flaky routes receive, in arrival order. It is synchronized
     * because the server's pool threads add to it while the test reads it.
     */
    final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Pause after each 8192-byte chunk. It is written by the test and read by server threads,
     * hence volatile.
     */
    volatile int delayMs = 0;
    Application app;
    File appsDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        Robolectric.buildActivity(MainActivity.class).setup(); // Lua runs in the launched game
        appsDir = new File(app.getExternalFilesDir(null), "kugame/apps");
        // Port 0 lets the system pick a free loopback port, which base reads back below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ranged/", x -> serve(x, true, false));
        server.createContext("/plain/", x -> serve(x, false, false));
        // Served like /plain/, but with a name header that carries non-ASCII text.
        server.createContext("/utf8/", x -> serve(x, false, false));
        // Honours Range like /ranged/, but answers 500 to any range not starting at 0, so only the
        // first block can arrive.
        server.createContext("/flaky/", x -> serve(x, true, true));
        // Answers 500 with no body (-1) to every request.
        server.createContext("/broken/", x -> { x.sendResponseHeaders(500, -1); x.close(); });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    void serve(HttpExchange x, boolean rangeSupport, boolean failData) throws java.io.IOException {
        String range = x.getRequestHeaders().getFirst("Range");
        int from = 0, to = SIZE - 1;
        if (rangeSupport && range != null) {
            // Expects the form bytes=from-to. For bytes=786432-999999, the text after the first
            // six characters splits into 786432 and 999999, giving a 213568-byte body.
            String[] p = range.substring(6).split("-");
            from = Integer.parseInt(p[0]);
            to = Integer.parseInt(p[1]);
            ranges.add(range);
            // The range is logged before this check, so failed requests still show in ranges.
            if (failData && from != 0) {
                x.sendResponseHeaders(500, -1);
                x.close();
                return;
            }
            x.getResponseHeaders().add("Accept-Ranges", "bytes");
            x.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + SIZE);
            x.sendResponseHeaders(206, to - from + 1);
        } else {
            // Reached with no Range header or on a route without range support; the whole body is
            // sent with status 200.
            if (x.getRequestURI().getPath().startsWith("/utf8/")) {
                // the header carries the name's UTF-8 bytes, one char each
                String name = new String("工具.apk".getBytes("UTF-8"), "ISO-8859-1");
                x.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"=?utf8?B?" + name + "?=\"");
            } else if (!rangeSupport) {
                x.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"plain-tool.apk\"");
            }
            x.sendResponseHeaders(200, SIZE);
        }
        try (OutputStream out = x.getResponseBody()) {
            // Writes in chunks of 8192 bytes, the last one shorter: 213568 bytes go out as 26 full
            // chunks and one of 576.
            for (int i = from; i <= to; i += 8192) {
                out.write(DATA, i, Math.min(8192, to - i + 1));
                out.flush();
                if (delayMs > 0) {
                    Thread.sleep(delayMs);
                }
            }
        } catch (Exception e) {
            // the client stopped reading
        }
        x.close();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Polls at most 600 times, 50 ms apart, about 30 seconds in all, then asserts one last
        // check so a timeout fails with the given text.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out: " + what, done.getAsBoolean());
    }

    boolean whole(File f) {
        try {
            // A missing, partial or unreadable file counts as not whole, so waitFor keeps polling
            // while the download is still writing.
            return f.isFile() && java.util.Arrays.equals(DATA, Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    /** Lua's Util.startDownloadApp, then Android starting the service with the intent it sent. */
    ServiceController<DownloadServiceAppStyle> luaStart(ServiceController<DownloadServiceAppStyle> sc,
            String url, int luaFunc) {
        // Robolectric does not run the service on its own. The intent the app started is taken
        // from the shadow application and handed to the service controller by hand.
        Util.startDownloadApp(url, luaFunc);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(url, intent.getStringExtra("url"));
        // The first call builds and creates the service; passing the returned controller back
        // delivers the next intent to the same service instance.
        sc = sc == null ? Robolectric.buildService(DownloadServiceAppStyle.class, intent).create() : sc.withIntent(intent);
        // luaFunc doubles as the start id, so each start is told apart.
        sc.startCommand(0, luaFunc);
        // Runs whatever the service posted to the main looper, such as its reply to Lua.
        shadowOf(Looper.getMainLooper()).idle();
        return sc;
    }

    boolean luaHeard(int luaFunc) {
        boolean called = false, released = false;
        // Copies the list first, since bridge calls may be added while it is read. A release
        // counts only once a call with an empty value has been seen for the same id, so a release
        // listed before the call does not satisfy it.
        for (Cocos2dxLuaJavaBridge.Call c : new ArrayList<>(Cocos2dxLuaJavaBridge.calls)) {
            called |= c.kind.equals("call") && c.functionId == luaFunc && "".equals(c.value);
            released |= c.kind.equals("release") && c.functionId == luaFunc && called;
        }
        return called && released;
    }

    @Test
    public void luaStartDownloadsWithAndWithoutRanges() throws Exception {
        // Both starts go to one service instance; the test later waits for it to stop itself after
        // the two downloads.
        ServiceController<DownloadServiceAppStyle> sc = luaStart(null, base + "/ranged/game.apk", 41);
        luaStart(sc, base + "/plain/tool.apk", 42);
        assertTrue("Lua hears the first start", luaHeard(41));
        assertTrue("Lua hears the second start", luaHeard(42));
        File ranged = new File(appsDir, "game.apk");
        // Named from the Content-Disposition header, not from tool.apk in the URL.
        File plain = new File(appsDir, "plain-tool.apk");
        waitFor("both files whole", () -> whole(ranged) && whole(plain));
        waitFor("service stops once both are done", () -> shadowOf(sc.get()).isStoppedBySelf());
        // 1 probe + 4 blocks, the 4th taking the slot of the first block done
        assertEquals(ranges.toString(), 5, ranges.size());
        // The fourth block starts at 3 × 262144 = 786432 and ends at the last byte, 999999.
        assertTrue(ranges.contains("bytes=786432-999999"));
        // the same URL again gets a name of its own
        luaStart(null, base + "/plain/tool.apk", 43);
        waitFor("second copy", () -> whole(new File(appsDir, "plain-tool(1).apk")));
        // a name marked UTF-8 is read as UTF-8
        luaStart(null, base + "/utf8/x.apk", 45);
        waitFor("UTF-8 name", () -> whole(new File(appsDir, "工具.apk")));
    }

    /**
     * Keeps the last error code and the number of finishes. They are volatile and atomic so the
     * test thread sees values written by whichever thread calls back.
     */
    static class Listener implements DownloadTask.DownloadListener {
        final AtomicInteger finished = new AtomicInteger();
        volatile int error = 0;

        public void onProgress(DownloadTask task) {
        }

        public void onError(DownloadTask task, int errorCode) {
            error = errorCode;
        }

        public void onFinish(DownloadTask task) {
            finished.incrementAndGet();
        }
    }

    @Test
    public void pausedTaskResumesFromSavedOffsets() throws Exception {
        // At 15 ms per 8192-byte chunk, a full block of 262144 bytes takes at least 32 × 15 = 480
        // ms, leaving time to pause part-way.
        delayMs = 15;
        String url = base + "/ranged/game.apk";
        // The target directory is passed with a trailing slash.
        DownloadTask task = new DownloadTask(app, url, "t1", "t1", appsDir.getPath() + "/", null);
        Listener l = new Listener();
        assertTrue(task.startDownload(l));
        waitFor("part-way", () -> task.getDownloadedSize() > 150000);
        assertTrue(task.pauseDownload());
        Thread.sleep(1500); // runThreads sees the stop within a second; each thread ends its read
        DownloadDatabase db = DownloadDatabase.getInstance(app);
        Map<Integer, Integer> saved = db.getThreadOffsets("t1");
        // Expects three saved rows, one per block that was in flight, while the file is still
        // short of SIZE.
        assertTrue(saved.toString(), saved.size() == 3 && task.getDownloadedSize() < SIZE);

        // A new start of the same task asks each unfinished block from its saved offset.
        ranges.clear();
        assertTrue(task.startDownload(l));
        List<String> expected = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : saved.entrySet()) {
            // Thread ids start at 1, and block k ends at min(k × 262144, SIZE) − 1: id 2 ends at
            // 524287, id 4 at 999999. A saved offset past its end means that block was done and is
            // not asked for again.
            int end = Math.min(e.getKey() * 262144, SIZE) - 1;
            if (e.getValue() <= end) {
                expected.add("bytes=" + e.getValue() + "-" + end);
            }
        }
        assertTrue(saved.toString(), !expected.isEmpty());
        waitFor("resumed at " + expected, () -> ranges.containsAll(expected));
        // Paused again further on, so saved2 holds a later set of offsets.
        waitFor("part-way again", () -> task.getDownloadedSize() > 600000);
        task.pauseDownload();
        Thread.sleep(1500);
        Map<Integer, Integer> saved2 = db.getThreadOffsets("t1");

        // Lua starts it again after a restart: the service restores it from the database, and
        // each recorded thread fetches its block again while finished blocks are left alone.
        ranges.clear();
        // Full speed for the final run.
        delayMs = 0;
        ServiceController<DownloadServiceAppStyle> sc = luaStart(null, url, 44);
        assertTrue(luaHeard(44));
        File f = new File(appsDir, "game.apk");
        waitFor("whole after resume", () -> whole(f) && shadowOf(sc.get()).isStoppedBySelf());
        // Blocks with ids above this had not started before the second pause.
        int maxId = Collections.max(saved2.keySet());
        for (String r : new ArrayList<>(ranges)) {
            // Maps a range back to its block id from its start: bytes=600000-786431 gives 600000 /
            // 262144 = 2, plus 1, so block 3.
            int id = Integer.parseInt(r.substring(6, r.indexOf('-'))) / 262144 + 1;
            assertTrue(ranges + " refetches finished block " + id, saved2.containsKey(id) || id > maxId);
        }
        assertEquals(0, l.error);
        // A finished task leaves no offsets for its id.
        assertTrue(db.getThreadOffsets("t1").isEmpty());
        // The apps directory ends with one entry, game.apk.
        assertEquals(1, appsDir.list().length);
    }

    @Test
    public void failingServerLeavesTaskInErrorState() throws Exception {
        // /broken fails the first request; /flaky passes requests from offset 0 and fails the
        // rest.
        for (String path : new String[] { "/broken/x.apk", "/flaky/y.apk" }) {
            DownloadTask task = new DownloadTask(app, base + path, path, path, appsDir.getPath() + "/", null);
            Listener l = new Listener();
            task.startDownload(l);
            waitFor("onError for " + path, () -> l.error != 0);
            // Only /flaky has block threads still running; waiting lets them stop before the state
            // is read.
            Thread.sleep(path.startsWith("/flaky") ? 1200 : 0); // its threads' loop stops within a second
            // Both routes must end in state 4 with no onFinish; /broken reports 1002 and /flaky
            // reports 1003.
            assertEquals(path, 4, task.getState());
            assertEquals(path.startsWith("/broken") ? 1002 : 1003, l.error);
            assertEquals(0, l.finished.get());
        }
    }
}
