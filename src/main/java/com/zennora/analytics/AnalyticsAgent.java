/*
 * Sources register with the set of triggers they answer to. fire() walks them in registration
 * order and runs each one whose set holds the trigger and whose isDue check passes. start() opens
 * the gate and fires the two start triggers, one at once and one three seconds later through a
 * main-looper Handler. Scheduler turns the agent's callbacks into fire() calls.
 */
package com.zennora.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dispatcher: runs each registered source when one of its triggers fires. MAX_COUNT runs a
 * BatchPolicy source that holds a full batch; MAX_DELAY runs a Delayable source whose interval has
 * passed (and a source that is not Delayable every time). Nothing runs before start().
 */
final class AnalyticsAgent {
    private static AnalyticsAgent instance;

    private final Context context;
    /**
     * Copy-on-write, so register can add entries while fire is iterating, without a lock.
     */
    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();
    private final Scheduler scheduler = new Scheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean started = false;

    private static final class Registration {
        final Analyzable source;
        final EnumSet<UploadTrigger> triggers;

        Registration(Analyzable source, EnumSet<UploadTrigger> triggers) {
            this.source = source;
            this.triggers = triggers;
        }
    }

    private AnalyticsAgent(Context context) {
        // The application context is stored, and later getInstance calls return this instance
        // whatever context they pass.
        this.context = context.getApplicationContext();
    }

    static synchronized AnalyticsAgent getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsAgent(context);
        }
        return instance;
    }

    void register(Analyzable source, EnumSet<UploadTrigger> triggers) {
        registrations.add(new Registration(source, triggers));
    }

    void start() {
        started = true;
        fire(UploadTrigger.PROCESS_START);
        // The delayed trigger runs on the main thread 3000 ms later, through handler.
        fireDelayed(UploadTrigger.START_DELAY_3_SECONDS, 3000);
    }

    Scheduler getScheduler() {
        return scheduler;
    }

    void fire(UploadTrigger trigger) {
        if (!started) {
            return;
        }
        for (Registration registration : registrations) {
            if (registration.triggers.contains(trigger) && isDue(registration.source, trigger)) {
                try {
                    // Each source is wrapped on its own, so a source that throws does not keep the
                    // later ones from running.
                    registration.source.trigger(context, trigger);
                } catch (Throwable e) {
                    WkLog.e(e);
                }
            }
        }
    }

    void fireDelayed(final UploadTrigger trigger, long delayMillis) {
        handler.postDelayed(new SafeTask() {
            @Override
            public void doWork() {
                fire(trigger);
            }
        }, delayMillis);
    }

    private static boolean isDue(Analyzable source, UploadTrigger trigger) {
        // A source that is not a BatchPolicy never runs on MAX_COUNT.
        if (trigger == UploadTrigger.MAX_COUNT) {
            return source instanceof BatchPolicy
                    && ((BatchPolicy) source).getMaxCount() >= ((BatchPolicy) source).getBatchSize();
        }
        if (trigger == UploadTrigger.MAX_DELAY && source instanceof Delayable) {
            long last = ((Delayable) source).getLastReportTime();
            // Example: interval 60000 and last 10000 are due at time 70000 and not at 69999.
            return last == -1 || System.currentTimeMillis() - last >= ((Delayable) source).getMinInterval();
        }
        // Every other trigger, and MAX_DELAY for a source that is not Delayable, runs the source
        // each time.
        return true;
    }

    /**
     * What the agent tells the dispatcher. After new data the count and delay conditions are
     * checked; leaving the foreground and an ended activity fire their triggers.
     */
    final class Scheduler {
        private void checkConditions() {
            // MAX_COUNT goes first; a source that uploads here and stamps its last report time is
            // then usually not due for the MAX_DELAY check right after.
            fire(UploadTrigger.MAX_COUNT);
            fire(UploadTrigger.MAX_DELAY);
        }

        void beforeFirstEvent() {
            checkConditions();
        }

        void afterSend() {
            checkConditions();
        }

        void afterEvent() {
            checkConditions();
        }

        void afterEventEnd() {
            checkConditions();
        }

        void afterPageStart() {
            checkConditions();
        }

        void afterPageEnd() {
            checkConditions();
        }

        void afterForeground() {
            fire(UploadTrigger.GOTO_BACKGROUND);
        }

        void onSessionEnd() {
            fire(UploadTrigger.ACTIVITY_DESTROY);
        }
    }
}
