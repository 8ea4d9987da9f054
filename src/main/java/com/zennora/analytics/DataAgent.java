/*
 * Static entry points that forward analytics events to a shared RemoteAgent, which passes them on
 * to a service in another process. Each post method hands its work to MainThreadExecutor inside a
 * SafeTask, and RemoteAgent then queues the remote call on its own worker thread. Until initAgent
 * has given the agent a context, events are dropped.
 */
package com.zennora.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DataAgent {
    static final RemoteAgent remoteAgent = new RemoteAgent();

    static void postEvent(final String event, final int eventValue, final long timestamp) {
        MainThreadExecutor.execute(new SafeTask() {
            @Override
            public void doWork() {
                remoteAgent.recordEvent(event, eventValue, timestamp);
            }
        });
    }

    /**
     * Only a non-main process initializes the agent; in the main process it logs a warning and
     * leaves the agent without a context.
     */
    static void initAgent(Context context) {
        if (ContextUtils.isMainProcess(context.getApplicationContext())) {
            Log.w("WKData", "Do not use WkMultiProcessAgent for main process");
        } else {
            remoteAgent.init(context.getApplicationContext());
        }

    }

    static void postTimedEvent(final String event, final int eventValue, final long timestamp) {
        MainThreadExecutor.execute(new SafeTask() {
            @Override
            public void doWork() {
                remoteAgent.recordTimedEvent(event, eventValue, timestamp);
            }
        });
    }

    static void postEventWithParams(final boolean encode, final String event, final Map<String, String> data, final long timeInMs, final long duration) {
        if (!TextUtils.isEmpty(event)) {
            final String trimmedEvent = event.trim();
            if (!TextUtils.isEmpty(trimmedEvent)) {
                if (ContextUtils.isMainProcess(remoteAgent.appContext)) {
                    Log.w("WKData", "Do not use WkMultiProcessAgent for main process");
                } else {
                    MainThreadExecutor.execute(new SafeTask() {
                        @Override
                        public void doWork() {
                            // The copy is made when the task runs, and into a HashMap because
                            // recordEventData takes that type; null data becomes an empty map.
                            HashMap<String, String> dataMap = new HashMap<String, String>();
                            if (data != null) {
                                dataMap.putAll(data);
                            }

                            remoteAgent.recordEventData(encode, trimmedEvent, dataMap, timeInMs, duration);
                        }
                    });
                }
            }
        }
    }
}
