/*
 * Routes analytics calls by process. In the main process, events are recorded by EventRecorder
 * under the current session, and the dispatcher's scheduler is told after each step. In other
 * processes, calls go through DataAgent when the multi-process service is declared; otherwise they
 * are dropped with a warning. start must run first, and the entry points return after logging
 * while initialized is false. start registers each data source with the upload triggers that flush
 * it, then adds a lifecycle listener whose callbacks feed back into onEvent, onEventEnd and
 * sendEvent. Manual page tracking keeps the open page and its start time in shared fields, so that
 * a matching end can report a duration.
 */
package com.zennora.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Entry point for event and page tracking. In the main process events are recorded locally and the
 * upload scheduler is notified. In other processes they are handed to DataAgent. dispatcher is
 * only assigned in the main process, so every path checks the process, or dispatcher itself,
 * before touching it.
 */
class AnalyticsAgentImpl {
    /**
     * Set true only as the last step of either start branch. A start that returns early because
     * the multi-process service is missing leaves it false, so a later start call runs the setup
     * again.
     */
    private boolean initialized = false;
    AnalyticsAgent dispatcher;
    SessionManager sessionManager = SessionManager.getInstance();

    private Context appContext;
    /**
     * An empty string means no page is open. It holds the last page given to onPageStart and is
     * cleared only when onPageEnd receives that same page.
     */
    private AtomicReference<String> currentPage = new AtomicReference<>("");
    /**
     * Start time of currentPage. It is reset to -1 when the page is closed, and is only read while
     * currentPage matches.
     */
    private AtomicLong pageStartTime = new AtomicLong();

    /**
     * Makes beforeFirstEvent fire once per instance. The get and set run inside the synchronized
     * onEvent, so two callers cannot both see true.
     */
    private AtomicBoolean firstEvent = new AtomicBoolean(true);


    /**
     * Main-process recording path, reached only through sendEvent. It validates the trimmed id,
     * optionally encodes it, builds the parameter map, records the event with the current session
     * id, and then tells the scheduler a send happened.
     */
    private void trackEvent(boolean encode, String funId, Map<String, String> params, long time,
                            long duration) {
        if (!initialized) {
            logNotInitialized();
            return;
        }

        if (TextUtils.isEmpty(funId)) {
            Log.w("WKData", "onEvent funId is empty");
            return;
        }

        // A whitespace-only id such as "  " trims to empty and is rejected by the second check.
        funId = funId.trim();
        if (TextUtils.isEmpty(funId)) {
            Log.w("WKData", "onEvent funId is empty");
            return;
        }

        if (!ContextUtils.isMainProcess(appContext)) {
            return;
        }
        if (encode) {
            funId = ContextUtils.encodeFunId(funId);
        }

        // Params are copied into a new map so that adding dur never changes the caller's map. A
        // null or empty params argument yields an empty map.
        HashMap<String, String> safeParams = new HashMap<String, String>();
        if (params != null && params.size() > 0) {
            safeParams.putAll(params);
        }

        // Callers pass -1 to mean no duration, and zero is also omitted. For example, duration
        // 1500 adds dur = "1500".
        if (duration > 0) {
            safeParams.put("dur", "" + duration);
        }

        EventRecorder.getInstance(appContext).record(funId, safeParams, sessionManager.getSessionIdSafe(), time);

        // dispatcher is assigned by start in the main process, which this method has already
        // confirmed.
        dispatcher.getScheduler().afterSend();
    }

    private void logNotInitialized() {
        if (!initialized) {
            Log.e("WKData", "WkAnalyticsAgent or WkMultiProcessAgent has not initialized!!！\n Main process should "
                    + "initialize with WkAnalyticsAgent.startWithConfigure, non-main process should initialize with "
                    + "WkMultiProcessAgent.startWithContext. ");
        }
    }

    private void logMultiProcessMissing() {
        Log.w("WKData", "WkMultiProcessAgentService not config in manifest for non-main process!!!");
    }

    /**
     * Synchronized so that concurrent calls cannot both pass the initialized check. A non-main
     * process only initializes DataAgent and leaves dispatcher null. The main process loads
     * config, starts the sequence load, and registers sources before starting the dispatcher.
     */
    synchronized void start(Application application, final String appId,
                            final String channelVersion, final String deviceVersion,
                            final String androidIdFlag, final String imeiFlag) {
        if (initialized) {
            Log.w("WKData", "already initialized");
            return;
        } else {
            appContext = application.getApplicationContext();

            if (!ContextUtils.isMainProcess(appContext)) {
                if (!ContextUtils.hasMultiProcessService(appContext)) {
                    logMultiProcessMissing();
                    return;
                }

                DataAgent.initAgent(appContext);

                initialized = true;
                return;
            }

            // Assigned only on this branch. This is why paths reachable from other processes check
            // dispatcher for null.
            dispatcher = AnalyticsAgent.getInstance(appContext);
            ConfigManager.getInstance().loadConfig(appContext);

            if (ContextUtils.isMainProcess(appContext)) {
                ContextUtils.setupProcessSafety(appContext);
            }
            EventSeqGenerator.getInstance().loadSeqAsync(appContext);

            DeviceInfo deviceInfo = DeviceInfo.getInstance(appContext);

            // 注册各数据源及其触发上报的条件
            dispatcher.register(deviceInfo, EnumSet.of(UploadTrigger.MAX_COUNT, UploadTrigger.SCREEN_OFF, UploadTrigger.SCREEN_ON, UploadTrigger
                    .PROCESS_START, UploadTrigger.START_DELAY_3_SECONDS, UploadTrigger.SCREEN_ON_3_SECONDS, UploadTrigger.GOTO_BACKGROUND, UploadTrigger
                    .NETWORK_CONNECT, UploadTrigger.ACTIVITY_DESTROY));

            dispatcher.register(EventRecorder.getInstance(appContext),
                    EnumSet.of(UploadTrigger.MAX_DELAY, UploadTrigger.MAX_COUNT, UploadTrigger.SCREEN_OFF, UploadTrigger.START_DELAY_3_SECONDS, UploadTrigger
                            .SCREEN_ON_3_SECONDS, UploadTrigger.GOTO_BACKGROUND, UploadTrigger.NETWORK_CONNECT, UploadTrigger.ACTIVITY_DESTROY));

            dispatcher.register(new ScreenListener(appContext), EnumSet.of(UploadTrigger.MAX_DELAY, UploadTrigger.MAX_COUNT, UploadTrigger.SCREEN_OFF, UploadTrigger
                    .START_DELAY_3_SECONDS, UploadTrigger.SCREEN_ON_3_SECONDS, UploadTrigger.GOTO_BACKGROUND, UploadTrigger.NETWORK_CONNECT, UploadTrigger
                    .ACTIVITY_DESTROY));


            sessionManager.init(appContext);
            // AppConfig flags decide which optional sources exist. The activity tracker is flushed
            // by delay, while its delegate is flushed by count.
            if (AppConfig.enableActivityTracker) {
                ActivityTracker activityTracker = ActivityTracker.getInstance();
                activityTracker.init(appContext);
                dispatcher.register(activityTracker, EnumSet.of(UploadTrigger.MAX_DELAY));
                dispatcher.register(activityTracker.getDelegate(), EnumSet.of(UploadTrigger.MAX_COUNT));
            }

            if (AppConfig.enableWifiTrigger) {
                WifiTriggerManager manager = WifiTriggerManager.getInstance();
                manager.register(appContext);
                dispatcher.register(manager, EnumSet.of(UploadTrigger.MAX_DELAY));
            }

            if (AppConfig.enableAppManager) {
                AppManager appManager = AppManager.getInstance();
                appManager.register(appContext);
                dispatcher.register(appManager, EnumSet.of(UploadTrigger.START_DELAY_3_SECONDS, UploadTrigger.ACTIVITY_DESTROY));
            }

            if (AppConfig.enableDcdau) {
                DcdauRecorder dcdauRecorder = DcdauRecorder.getInstance();
                dcdauRecorder.init(appContext);
                dispatcher.register(dcdauRecorder,
                        EnumSet.of(UploadTrigger.PROCESS_START, UploadTrigger.MAX_DELAY, UploadTrigger.NETWORK_CONNECT, UploadTrigger.SCREEN_ON, UploadTrigger
                                .SCREEN_OFF, UploadTrigger.GOTO_BACKGROUND, UploadTrigger.ACTIVITY_DESTROY));
            }

            // The startup tracker is flushed only on the PROCESS_START trigger.
            dispatcher.register(new StartupTracker(appContext), EnumSet.of(UploadTrigger.PROCESS_START));

            //初始化前后台监听
            LifecycleRegistry.register(application);
            CrashHandler.getInstance().install(application);
            // initialized is set before the listener is added and the dispatcher is started.
            // Lifecycle callbacks that arrive from then on therefore pass the initialized checks
            // in onEvent, onEventEnd and sendEvent.
            initialized = true;
            LifecycleRegistry.getInstance().addListener(new AppEventListener(appContext));

            dispatcher.start();
        }

    }



    /**
     * Opens a page in the session manager for the main process, or forwards it through DataAgent
     * elsewhere. Any Throwable is logged and not rethrown, so tracking never breaks the caller.
     */
    synchronized void onEvent(final String funId, final int index, final long time) {
        try {
            if (TextUtils.isEmpty(funId)) {
                return;
            }

            if (!initialized) {
                logNotInitialized();
                return;
            }

            if (!ContextUtils.isMainProcess(appContext)) {
                if (!ContextUtils.hasMultiProcessService(appContext)) {
                    logMultiProcessMissing();
                    return;
                }

                DataAgent.postEvent(funId, index, time);
                return;
            }

            // The scheduler's beforeFirstEvent hook runs before the first page resume is handed to
            // the session manager.
            if (firstEvent.get()) {
                dispatcher.getScheduler().beforeFirstEvent();
                firstEvent.set(false);
            }
            sessionManager.onPageResume(funId, index, time);
            dispatcher.getScheduler().afterEvent();
        } catch (Throwable e) {
            WkLog.logError(e);
        }

    }

    /**
     * Manual page start. For example, starting "A" and then "B" sends a pages event for B with
     * page = "B" and pre = "A". The new page and time replace the previous ones even if A was
     * never ended.
     */
    void onPageStart(String page, long time) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        page = page.trim();
        if (TextUtils.isEmpty(page)) {
            return;
        }

        Map<String, String> params = new HashMap<>(2);
        params.put("page", page);
        if (!TextUtils.isEmpty(currentPage.get())) {
            params.put("pre", currentPage.get());
        }
        currentPage.set(page);
        pageStartTime.set(time);
        // Duration -1 keeps trackEvent from adding dur to a start event.
        sendEvent(false, "pages", params, time, -1);

        // dispatcher is null in a non-main process, and the event has already gone through
        // DataAgent there.
        if (dispatcher != null) {
            dispatcher.getScheduler().afterPageStart();
        }
    }

    /**
     * Closes a page in the session manager, or forwards the timed end through DataAgent. It
     * mirrors onEvent but has no empty-id check and no first-event hook.
     */
    synchronized void onEventEnd(final String funId, final int index, final long time) {
        try {
            if (!initialized) {
                logNotInitialized();
                return;
            }

            if (!ContextUtils.isMainProcess(appContext)) {
                if (!ContextUtils.hasMultiProcessService(appContext)) {
                    logMultiProcessMissing();
                    return;
                }

                DataAgent.postTimedEvent(funId, index, time);
                return;
            }

            sessionManager.onPagePause(funId, index, time);
            dispatcher.getScheduler().afterEventEnd();
        } catch (Throwable e) {
            WkLog.logError(e);
        }
    }

    /**
     * Manual page end. If A started at 1000 and ends at 4000, the pagee event carries dur = "3000"
     * and the open page is cleared. Ending a page that is not currently open sends pagee without
     * dur and leaves the open page unchanged.
     */
    void onPageEnd(String page, long time) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        page = page.trim();
        if (TextUtils.isEmpty(page)) {
            return;
        }

        Map<String, String> params = new HashMap<>(2);
        params.put("page", page);
        if (page.equals(currentPage.get())) {
            params.put("dur", "" + (time - pageStartTime.get()));
            currentPage.set("");
            pageStartTime.set(-1);
        }
        sendEvent(false, "pagee", params, time, -1);
        // The last active time is updated after every page end, whether or not the page matched.
        sessionManager.updateLastActiveTime();

        if (dispatcher != null) {
            dispatcher.getScheduler().afterPageEnd();
        }
    }

    // 非主进程转交多进程代理，主进程直接记录事件
    void sendEvent(boolean encode, String eventId, Map<String, String> params, long time, long duration) {
        if (!initialized) {
            logNotInitialized();
            return;
        }

        if (!ContextUtils.isMainProcess(appContext)) {
            if (!ContextUtils.hasMultiProcessService(appContext)) {
                logMultiProcessMissing();
                return;
            }

            DataAgent.postEventWithParams(encode, eventId, params, time, duration);
            return;
        }

        // trackEvent repeats the initialized and main-process checks, then does the trimming,
        // encoding and recording.
        trackEvent(encode, eventId, params, time, duration);
    }

    /**
     * Turns lifecycle callbacks into recorded events and scheduler notifications. Most callbacks
     * post their work to MainThreadExecutor as a SafeTask, so event handling runs there rather
     * than on the calling thread.
     */
    class AppEventListener implements AppStateObserver {

        Context appContext;

        AppEventListener(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public void onForegroundDuration(final long start, final long end, final long duration) {
            MainThreadExecutor.execute(new SafeTask() {
                @Override
                public void doWork() {
                    Map<String, String> data = new HashMap<>(4);
                    data.put("dur", "" + (end - start));
                    data.put("start", "" + start);
                    data.put("end", "" + end);
                    String sessionid = SessionManager.getInstance().getLastSessionId();
                    long time = System.currentTimeMillis();
                    EventRecorder.getInstance(appContext).record("$app_dur", data, sessionid, time);
                    // The listener is added only on the main-process branch of start, where
                    // dispatcher is set.
                    dispatcher.getScheduler().afterForeground();
                }
            });
        }

        @Override
        public void onStateChanged(long time, boolean foreground) {

        }

        @Override
        public void onSessionEnd(String pageId, int index) {
            // Runs directly on the calling thread, unlike the other callbacks, which post to the
            // main-thread executor.
            dispatcher.getScheduler().onSessionEnd();
        }

        @Override
        public void onPageDuration(final String page, final int index, final long start, final long time, final long duration) {
            MainThreadExecutor.execute(new SafeTask() {
                @Override
                public void doWork() {
                    onEventEnd(page, index, time);
                    Map<String, String> params = new HashMap<>(3);
                    params.put("page", page);
                    params.put("dur", "" + duration);
                    params.put("start", "" + start);
                    sendEvent(false, "$auto_page_e", params, time, duration);
                }
            });
        }

        @Override
        public void onAbnormalExit(final long start, final long end, final long lastEventTime) {
            MainThreadExecutor.execute(new SafeTask() {
                @Override
                public void doWork() {
                    Map<String, String> data = new HashMap<>(4);
                    data.put("dur", "" + (end - start));
                    data.put("start", "" + start);
                    data.put("end", "" + end);
                    data.put("is_abnormal", "1");
                    String sessionid = sessionManager.getLastSessionId();
                    long time = System.currentTimeMillis();
                    EventRecorder.getInstance(appContext).record("$app_dur", data, sessionid, time);
                }
            });
        }


        @Override
        public void onPageStart(final String page, final int index, final long start) {
            MainThreadExecutor.execute(new SafeTask() {
                @Override
                public void doWork() {
                    Map<String, String> params = new HashMap<>(1);
                    params.put("page", page);
                    sendEvent(false, "$auto_page_s", params, start, -1);
                    onEvent(page, index, start);
                }
            });
        }
    }
}
