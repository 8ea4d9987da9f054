package com.zennora.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

/**
 * Runs in the main process; the app's other processes bind it (RemoteAgent) and hand it their
 * events, which it records there on the main thread as if they were its own.
 */
public class WkMultiProcessAgentService extends Service {

    private final RemoteService.Stub binder = new RemoteService.Stub() {
        @Override
        public void recordEvent(final String event, final int value, final long timestamp) {
            MainThreadExecutor.execute(new SafeTask() {
                @Override
                public void doWork() {
                    WkAnalyticsAgent.agent.onEvent(event, value, timestamp);
                }
            });
        }

        @Override
        public void recordEventData(final boolean encode, final String event, final Map data,
                                    final long timeInMs, final long duration) {
            MainThreadExecutor.execute(new SafeTask() {
                @Override
                @SuppressWarnings("unchecked")
                public void doWork() {
                    WkAnalyticsAgent.agent.sendEvent(encode, event, (Map<String, String>) data, timeInMs, duration);
                }
            });
        }

        @Override
        public void recordTimedEvent(final String event, final int value, final long timeInMs) {
            MainThreadExecutor.execute(new SafeTask() {
                @Override
                public void doWork() {
                    WkAnalyticsAgent.agent.onEventEnd(event, value, timeInMs);
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // a bind can start the main process before any activity; the agent must run to record
        WkAnalyticsAgent.startWithConfigure(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
