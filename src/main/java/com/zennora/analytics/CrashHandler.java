/*
 * Hooks into the default uncaught-exception handler once per process. install saves the handler
 * that was set before and puts this one in its place. Each uncaught exception is then written as
 * an event before it is passed on.
 */
package com.zennora.analytics;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Records an uncaught exception as a "$crash" event (stored before the process dies, uploaded in a
 * later run), then hands it to the handler that was there before.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();

    private Application application;
    private Thread.UncaughtExceptionHandler previous;

    static CrashHandler getInstance() {
        return instance;
    }

    synchronized void install(Application application) {
        // Only the first install takes effect. A second call would otherwise save this handler as
        // previous and pass each exception back to itself.
        if (this.application == null) {
            this.application = application;
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            String stack = Log.getStackTraceString(e);
            Map<String, String> params = new HashMap<String, String>();
            params.put("thread", thread.getName());
            params.put("msg", String.valueOf(e));
            // Caps the trace at 4000 characters so that one event stays bounded.
            params.put("stack", stack.length() > 4000 ? stack.substring(0, 4000) : stack);
            EventRecorder.getInstance(application).record("$crash", params,
                    SessionManager.getInstance().getLastSessionId(), System.currentTimeMillis());
        } catch (Throwable ignored) {
        }
        // This runs even when recording failed, because the try swallows every Throwable. With no
        // earlier handler, the exception stops here.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
