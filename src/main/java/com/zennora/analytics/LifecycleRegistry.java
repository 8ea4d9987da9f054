/*
 * Turns activity callbacks into observer calls once register() has run: page start on resume, page
 * duration on pause, foreground start when the first activity starts, foreground end and its
 * length when the last one stops, and session end on destroy. startedCount counts activities
 * started and not yet stopped, to find those edges. register must run before any callback, since
 * the callbacks write to prefs.
 */
package com.zennora.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the app's activities and tells its observers about pages, the foreground span and
 * ended activities. The foreground start and the last page end are kept in preferences while the
 * app is in the foreground, so a run that ended there without leaving it (killed or crashed) is
 * told, as an abnormal exit, to the first observer added after register() in the next run.
 */
final class LifecycleRegistry implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleRegistry instance = new LifecycleRegistry();

    private final List<AppStateObserver> observers = new CopyOnWriteArrayList<AppStateObserver>();
    /**
     * Weak keys let a destroyed activity that was never paused be freed. The value is its last
     * resume time in ms.
     */
    private final Map<Activity, Long> resumeTimes = new WeakHashMap<Activity, Long>();
    private SharedPreferences prefs;
    private int startedCount = 0;
    private long foregroundStart = -1;
    /** start and end of the foreground span of a run that ended in the foreground */
    private long[] abnormalExit;

    static LifecycleRegistry getInstance() {
        return instance;
    }

    static void register(Application application) {
        synchronized (instance) {
            instance.prefs = application.getSharedPreferences("__wk_agent_lifecycle", Context.MODE_PRIVATE);
            long start = instance.prefs.getLong("fgStart", -1);
            if (start != -1) {
                // When no pause was stored, the end falls back to the start, which gives a
                // zero-length span.
                instance.abnormalExit = new long[]{start, instance.prefs.getLong("fgLast", start)};
                // commit writes synchronously, so the leftover keys are removed from disk before
                // callbacks are registered.
                instance.prefs.edit().remove("fgStart").remove("fgLast").commit();
            }
        }
        application.registerActivityLifecycleCallbacks(instance);
    }

    synchronized void addListener(AppStateObserver observer) {
        observers.add(observer);
        if (abnormalExit != null) {
            // Only the first observer added gets the report, because abnormalExit is cleared right
            // after.
            observer.onAbnormalExit(abnormalExit[0], abnormalExit[1], abnormalExit[1]);
            abnormalExit = null;
        }
    }

    private static String page(Activity activity) {
        return activity.getClass().getName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means only the 0→1 change starts a span. Example: A starts (count 1, span
        // starts), B starts over it (2), A stops (1), B stops (0, span ends).
        if (startedCount++ == 0) {
            foregroundStart = System.currentTimeMillis();
            prefs.edit().putLong("fgStart", foregroundStart).putLong("fgLast", foregroundStart).apply();
            for (AppStateObserver observer : observers) {
                observer.onStateChanged(foregroundStart, true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        resumeTimes.put(activity, now);
        for (AppStateObserver observer : observers) {
            observer.onPageStart(page(activity), System.identityHashCode(activity), now);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long now = System.currentTimeMillis();
        Long start = resumeTimes.remove(activity);
        // A pause with no recorded resume gives a zero duration instead of failing.
        long begin = start == null ? now : start;
        // Updating fgLast on each pause lets the next run end an abnormal exit at the last page
        // end.
        prefs.edit().putLong("fgLast", now).apply();
        for (AppStateObserver observer : observers) {
            observer.onPageDuration(page(activity), System.identityHashCode(activity), begin, now, now - begin);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start seen here, for example for an activity started before register.
        if (startedCount > 0 && --startedCount == 0) {
            long now = System.currentTimeMillis();
            prefs.edit().remove("fgStart").remove("fgLast").apply();
            for (AppStateObserver observer : observers) {
                observer.onStateChanged(now, false);
                observer.onForegroundDuration(foregroundStart, now, now - foregroundStart);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Runs for every destroyed activity, including those rebuilt on a configuration change. The
     * identity hash matches the one sent at page start.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AppStateObserver observer : observers) {
            observer.onSessionEnd(page(activity), System.identityHashCode(activity));
        }
    }
}
