/*
 * Tracks the current analytics session: its id, start time and last active time live in memory and
 * in shared preferences, so a session can outlast the process. onPageResume reuses the stored
 * session or, if there is none or it has timed out, ends the old one with a sessione event and
 * starts a new one with a sessions event. While a page is resumed the session never times out;
 * onPagePause restarts the clock from the pause. init must be called first, since every
 * preferences access uses its context.
 */
package com.zennora.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionManager {

    private final static SessionManager instance = new SessionManager();

    private Context context;
    private volatile SharedPreferences prefs;
    private boolean initialized = false;

    /**
     * Empty means no session in memory; getSessionId then falls back to the value stored under
     * current.
     */
    private final AtomicReference<String> sessionId = new AtomicReference<String>("");
    private final AtomicReference<String> lastSessionId = new AtomicReference<String>("");
    /**
     * -1 means not known; getLastActiveTime then loads the stored value.
     */
    private final AtomicLong lastActiveTime = new AtomicLong(-1);
    /**
     * True between onPageResume and onPagePause; while true, isSessionExpired returns false.
     */
    private final AtomicBoolean resumed = new AtomicBoolean(false);

    /**
     * Only the first sessions event after this object is created carries isBoot, and rc when
     * InitTask has already run.
     */
    private boolean isBoot = true;

    int storedEventCount = -1;

    private SessionManager() {

    }

    public static SessionManager getInstance() {
        return instance;
    }


    /**
     * Opens the preferences lazily from the context stored by init, so every load and save needs
     * init to have run.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("__wk_agent_session", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    private void checkSessionTimeout() {
        MainThreadExecutor.post(new EndSessionTask(this));
    }

    /**
     * Returns null when neither memory nor preferences hold an id; a stored id is cached for later
     * calls.
     */
    private synchronized String getSessionId() {
        if (!TextUtils.isEmpty(sessionId.get())) {
            return sessionId.get();
        } else {
            String storedId = loadSessionId();
            if (!TextUtils.isEmpty(storedId)) {
                sessionId.set(storedId);
                return sessionId.get();
            }
        }
        return null;
    }

    private synchronized boolean isSessionExpired() {
        if (resumed.get()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // With no known last active time this is -1 plus the timeout, so the session counts as
        // expired. Example: timeout 30000, last active 1000, now 32000 gives 31000 < 32000, so
        // expired.
        return getLastActiveTime() + AppConfig.getSessionTimeout() < now;
    }

    private synchronized long getLastActiveTime() {
        if (lastActiveTime.get() != -1) {
            return lastActiveTime.get();
        } else {
            long time = loadLastActiveTime();
            // A missing stored value is not cached, so the next call reads preferences again.
            if (time != -1) {
                lastActiveTime.set(time);
            }
            return time;
        }
    }

    private synchronized String createNewSession() {
        // A random UUID with dashes removed gives a 32-character hex id. Start and last active
        // time are both set to now, so the sessions event is stamped with the session's start.
        sessionId.set(UUID.randomUUID().toString().replace("-", ""));
        lastSessionId.set(sessionId.get());
        saveSessionId(sessionId.get());
        long now = System.currentTimeMillis();
        lastActiveTime.set(now);
        saveLastActiveTime(lastActiveTime.get());
        saveStartTime(now);
        return sessionId.get();
    }

    private synchronized String loadSessionId() {
        return getPrefs().getString("current", null);
    }

    private synchronized long loadLastActiveTime() {
        return getPrefs().getLong("lastActive", -1);
    }

    private synchronized long loadStartTime() {
        return getPrefs().getLong("__e", -1);
    }


    private synchronized Pair<Boolean, String> getOrCreateSession(String currentPage, boolean isReactivation) {
        String sid = getSessionId();
        boolean isSessionNew = false;
        // endSession runs first so the old session, if any, is reported with its own id and last
        // active time before the new one replaces them.
        if (isSessionExpired() || TextUtils.isEmpty(sid)) {
            isSessionNew = true;
            endSession(false);
            sid = reportSession(currentPage, isReactivation);
        }
        return Pair.create(isSessionNew, sid);
    }

    // lets tasks in this package end the current session
    static void callEndSession(SessionManager manager, boolean isCreateNew) {
        manager.endSession(isCreateNew);
    }

    private synchronized boolean saveStartTime(long time) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("__e", time);
        return editor.commit();
    }

    /**
     * The sessions event goes into EventStore and the dispatcher directly, so EventRecorder's
     * storeFull check and sync upload setting don't apply to it.
     */
    private synchronized String reportSession(String currentPage, boolean isReactivation) {
        String sid = createNewSession();
        long time = lastActiveTime.get();
        // params
        Map<String, String> params = new HashMap<String, String>();
        if (isBoot) {
            params.put("isBoot", "1");
            if (storedEventCount != -1) {
                params.put("rc", String.valueOf(storedEventCount));
            }
        }
        // current page
        if (!TextUtils.isEmpty(currentPage)) {
            params.put("page", currentPage);
        }
        if (isReactivation){
            params.put("isExtra", "1");
        }
        if (StorageUtil.hasStorageInfo()) {
            params.put("freeSpace", StorageUtil.formatFileSize(context, StorageUtil.getAvailableSpace()));
        }
        long seq = EventSeqGenerator.getInstance().nextSeq(context);
        Event event = new Event(context, "sessions", params, time, seq, sid);
        EventStore.getInstance().add(context, event);
        EventDispatcher.getInstance(context).dispatch(event);
        isBoot = false;
        return sid;
    }


    /**
     * isCreateNew makes the end time now instead of the last active time; nothing is recorded
     * without an id or an end time. Id and last active time are cleared in memory and preferences
     * first, so a repeated call reports nothing. Example: start 1000, end 61000 give dur 60000;
     * with no stored start the event has no parameters.
     */
    private synchronized void endSession(boolean isCreateNew) {
        String sid = getSessionId();
        long endTime = getLastActiveTime();
        if (isCreateNew) {
            endTime = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(sid) || endTime == -1) {
            return;
        }
        lastActiveTime.set(-1);
        saveLastActiveTime(lastActiveTime.get());
        sessionId.set("");
        saveSessionId(sessionId.get());

        long startTime = loadStartTime();
        Map<String, String> params = new HashMap<String, String>();
        if (startTime != -1) {
            params.put("start", (startTime + ""));
            params.put("end", (endTime + ""));
            params.put("dur", ((endTime - startTime) + ""));
        }
        EventRecorder.getInstance(context).record("sessione", params, sid, System.currentTimeMillis());
    }


    private synchronized boolean saveLastActiveTime(long time) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong("lastActive", time);
        return editor.commit();
    }

    private synchronized boolean saveSessionId(String id) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("current", id);
        return editor.commit();
    }

    private void scheduleInit(Context context) {
        MainThreadExecutor.post(new InitTask(this, context));
    }

    public synchronized void updateLastActiveTime() {
        lastActiveTime.set(System.currentTimeMillis());
        saveLastActiveTime(lastActiveTime.get());
    }

    /**
     * Before init this returns a fixed placeholder of 32 nines, and with no session one of 32
     * zeros.
     */
    public synchronized String getSessionIdSafe() {
        String sid;
        if (!initialized) {
            Log.e("WKData", "WkAnalyticsAgent not initialize!!！");
            sid = "99999999999999999999999999999999";
        } else {
            sid = getSessionId();
            if (TextUtils.isEmpty(sid)) {
                sid = "00000000000000000000000000000000";
            }
        }
        return sid;
    }

    public synchronized void endSessionNow() {
        endSession(true);
    }

    /**
     * Without a current id this returns the id of the last session seen, or empty if there was
     * none since this object was created.
     */
    public synchronized String getLastSessionId() {
        String sid = getSessionId();
        if (!TextUtils.isEmpty(sid)) {
            lastSessionId.set(sid);
        }
        return lastSessionId.get();
    }

    public void onPageResume(String page, int index, long time) {
        if (!initialized) {
            Log.e("WKData", "WkAnalyticsAgent not initialize!!！");
        } else {
            // The session check must run before resumed is set, because isSessionExpired returns
            // false while resumed is true.
            getOrCreateSession(page, false);
            resumed.set(true);
            updateLastActiveTime();
            EventDispatcher.getInstance(context).onResume();
        }
    }

    public void onPagePause(String page, int index, long time) {
        if (!initialized) {
            Log.e("WKData", "WkAnalyticsAgent not initialize!!！");
        } else {
            EventDispatcher.getInstance(context).onPause();
            // Records the pause time so the timeout is measured from it.
            updateLastActiveTime();
            resumed.set(false);
        }
    }

    /**
     * The two tasks only run later through MainThreadExecutor, after initialized is already true;
     * EndSessionTask then ends any session still stored from before.
     */
    public synchronized void init(Context context) {
        if (!initialized) {
            this.context = context;
            checkSessionTimeout();
            scheduleInit(context);
            initialized = true;
        }

    }
}
