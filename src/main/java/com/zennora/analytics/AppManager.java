package com.zennora.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notes apps installed and removed on the device while the agent runs; when run, records each as
 * "$app_chg" (pkg, act "add" or "remove").
 */
final class AppManager extends BroadcastReceiver implements Analyzable {
    private static final AppManager instance = new AppManager();

    private Context context;
    private final List<String[]> changes = new ArrayList<String[]>();

    static AppManager getInstance() {
        return instance;
    }

    synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /** init, and listen to package changes (main process) */
    synchronized void register(Context context) {
        init(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public synchronized void onReceive(Context receiverContext, Intent intent) {
        // an update comes as a removal and an add, both marked replacing
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String act = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? "add" : "remove";
        changes.add(new String[]{intent.getData().getSchemeSpecificPart(), act});
    }

    @Override
    public synchronized void trigger(Context triggerContext, UploadTrigger trigger) {
        for (String[] change : changes) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pkg", change[0]);
            params.put("act", change[1]);
            EventRecorder.getInstance(context).record("$app_chg", params,
                    SessionManager.getInstance().getSessionIdSafe(), System.currentTimeMillis());
        }
        changes.clear();
    }
}
