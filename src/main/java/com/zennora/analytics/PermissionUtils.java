/*
 * Checks whether this app, or the process calling into it over IPC, holds coarse location
 * permission.
 */
package com.zennora.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

final class PermissionUtils {
    static boolean hasCoarseLocation(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
