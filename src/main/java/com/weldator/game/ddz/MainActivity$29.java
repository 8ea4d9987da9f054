/*
 * Dialog button listener that records "show_server_message" with ActivityStateTracker for the
 * captured activity, then calls loginErrorOrCancelAuth on that same activity.
 */
package com.weldator.game.ddz;

import android.content.DialogInterface;

class MainActivity$29 implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainActivity$29(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        ActivityStateTracker.record(this.activity, "show_server_message");
        this.activity.loginErrorOrCancelAuth();
    }
}
