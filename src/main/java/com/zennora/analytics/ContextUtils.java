package com.zennora.analytics;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

final class ContextUtils {
    private static String processName;

    private static String getProcessName(Context context) {
        if (processName == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        return processName;
    }

    /** the main process is the one named after the package */
    static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /** whether the manifest declares WkMultiProcessAgentService, which other processes bind to */
    static boolean hasMultiProcessService(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, WkMultiProcessAgentService.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The service the other processes bind to runs in the main process; it is switched on once the
     * agent runs here.
     */
    static void setupProcessSafety(Context context) {
        if (hasMultiProcessService(context)) {
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, WkMultiProcessAgentService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /** a fun id URL-encoded as UTF-8, for ids that are not plain ASCII */
    static String encodeFunId(String funId) {
        try {
            return URLEncoder.encode(funId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return funId;
        }
    }

    static String encodeParams(Map<String, String> params) {
        return ParamUtil.encode(params);
    }
}
