package com.weldator.game.ddz;

import android.content.DialogInterface;

class MainActivity$29 implements DialogInterface.OnClickListener {
    final MainActivity this$0;

    MainActivity$29(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Records "show_server_message" before handing off to loginErrorOrCancelAuth. The button
        // id is ignored.
        ActivityStateTracker.record(this.this$0, "show_server_message");
        this.this$0.loginErrorOrCancelAuth();
    }
}
