package com.zennora.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Ties the session to the dispatcher: a new session event counts as new data, and while a page is
 * resumed the delay condition is checked every upload interval.
 */
final class EventDispatcher {
    private static EventDispatcher instance;

    private final AnalyticsAgent agent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new SafeTask() {
        @Override
        public void doWork() {
            agent.fire(UploadTrigger.MAX_DELAY);
            handler.postDelayed(this, AppConfig.getUploadInterval());
        }
    };

    private EventDispatcher(Context context) {
        agent = AnalyticsAgent.getInstance(context);
    }

    static synchronized EventDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new EventDispatcher(context);
        }
        return instance;
    }

    void dispatch(Event event) {
        agent.getScheduler().afterSend();
    }

    void onResume() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, AppConfig.getUploadInterval());
    }

    void onPause() {
        handler.removeCallbacks(tick);
    }
}
