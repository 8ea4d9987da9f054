/*
 * Shows a short toast with the insufficient-space string resource, looked up from the held Context
 * when run executes; run must execute on a thread with a Looper, as Toast requires.
 */
package com.weldator.game.common.util;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;

final class InsufficientSpaceToast implements Runnable {
    final Context context;

    InsufficientSpaceToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, context.getResources().getString(R.string.str_space_insuff_sdk), Toast.LENGTH_SHORT).show();
    }
}
