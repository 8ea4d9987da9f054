/*
 * Binds to WkMultiProcessAgentService and forwards event calls to it through the RemoteService
 * binder interface. Each record method wraps its call in a RemoteCallback and queues it on a
 * single worker thread, so calls are handled one at a time in queue order. invokeRemote either
 * calls back at once with the cached binder or binds and calls back from onServiceConnected,
 * holding connectLock until then. Until init sets appContext, queued callbacks are dropped.
 */
package com.zennora.analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

class RemoteAgent {
    Context appContext;
    /**
     * Set on the main thread in onServiceConnected and read on the worker thread; connectLock
     * orders these, and null means not yet bound or disconnected.
     */
    RemoteService remoteService = null;
    private ServiceConnection connection;
    // Serializes binding to the remote service and access to remoteService.
    final Semaphore connectLock = new Semaphore(1, true);
    /**
     * One thread, so a task blocked in acquire while a bind is pending holds back every later task
     * until the connection arrives.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AnalyticsAgent dispatcher;

    interface RemoteCallback {
        void onRemoteAvailable(RemoteService remoteService) throws RemoteException;
    }

    private void runAsync(final RemoteCallback callback) {
        executor.execute(new SafeTask() {
            @Override
            public void doWork() {
                invokeRemote(callback);
            }
        });
    }

    final void invokeRemote(final RemoteCallback callback) {
        try {
            // While a bind is pending the lock stays taken until onServiceConnected releases it,
            // so this waits for the service to connect.
            connectLock.acquire();
            if (appContext == null) {
                connectLock.release();

            } else if (remoteService != null) {
                // Released before the call so a slow or failing remote call does not hold the
                // lock.
                connectLock.release();
                if (callback != null) {
                    WkLog.d("RemoteAgent invoke");
                    callback.onRemoteAvailable(remoteService);
                }

            } else {
                connection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        try {
                            WkLog.d("RemoteAgent connection success");
                            // Cached so later calls skip binding; the callback then runs here, on
                            // the main thread, not on the worker.
                            remoteService = RemoteService.Stub.asInterface(iBinder);
                            if (callback != null) {
                                WkLog.d("RemoteAgent invoke");
                                callback.onRemoteAvailable(remoteService);
                            }

                        } catch (Throwable ignored) {

                        } finally {
                            // Released in finally so a failing callback still lets the worker
                            // thread's next task proceed.
                            connectLock.release();
                        }

                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                        try {
                            WkLog.d("RemoteAgent disconnect");
                            remoteService = null;
                            // The lock was given back once connected. Unbound, this connection
                            // does not come back with its callback; the next call binds again.
                            appContext.unbindService(this);
                            if (callback != null) {
                                // The record callbacks here treat null as no service and skip
                                // their call.
                                callback.onRemoteAvailable(null);
                            }

                        } catch (Throwable ignored) {

                        }

                    }
                };
                Intent intent = new Intent(appContext, WkMultiProcessAgentService.class);
                // If binding cannot start, onServiceConnected will never release the lock, so it
                // is released here.
                if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    connectLock.release();
                }
            }
        } catch (InterruptedException | RemoteException e) {
            // The lock is not held: never taken, or given back before the callback ran.
        } catch (Throwable e) {
            connectLock.release();
        }
    }

    synchronized void init(Context context) {
        WkLog.d("initWithContext context = %s", context);
        appContext = context;
        dispatcher = AnalyticsAgent.getInstance(appContext);
        AppManager.getInstance().init(context);

        // Queues a bind with no callback so the service is already connecting before the first
        // event arrives.
        runAsync(null);
        if (AppConfig.enableDcdau) {
            DcdauRecorder dcdauTrigger = DcdauRecorder.getInstance();
            dcdauTrigger.init(context);
            dispatcher.register(dcdauTrigger, EnumSet.of(
                    UploadTrigger.PROCESS_START, UploadTrigger.MAX_DELAY, UploadTrigger.NETWORK_CONNECT,
                    UploadTrigger.SCREEN_ON, UploadTrigger.SCREEN_OFF, UploadTrigger.GOTO_BACKGROUND
            ));
        }

        dispatcher.start();
    }

    public void recordEvent(final String event, final int eventValue, final long timestamp) {
        // Empty or null names are dropped here, before anything is queued.
        if (!TextUtils.isEmpty(event)) {
            runAsync(new RemoteCallback() {
                @Override
                public void onRemoteAvailable(RemoteService remoteService) throws RemoteException {
                    if (remoteService != null) {
                        remoteService.recordEvent(event, eventValue, timestamp);
                    }

                }
            });
        }
    }

    public void recordEventData(final boolean encode, final String event, final HashMap<String, String> data, final long timeInMs, final long duration) {
        // No empty-name check here; DataAgent.postEventWithParams trims and rejects empty names
        // before calling this.
        runAsync(new RemoteCallback() {
            @Override
            public void onRemoteAvailable(RemoteService remoteService) throws RemoteException {
                if (remoteService != null) {
                    remoteService.recordEventData(encode, event, data, timeInMs, duration);
                }

            }
        });
    }

    public void recordTimedEvent(final String event, final int value, final long timeInMs) {
        if (!TextUtils.isEmpty(event)) {
            runAsync(new RemoteCallback() {
                @Override
                public void onRemoteAvailable(RemoteService remoteService) throws RemoteException {
                    if (remoteService != null) {
                        remoteService.recordTimedEvent(event, value, timeInMs);
                    }

                }
            });
        }
    }
}
