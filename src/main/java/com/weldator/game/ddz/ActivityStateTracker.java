package com.weldator.game.ddz;

import android.app.Activity;

import com.weldator.game.common.util.Util;

/**
 * Keeps the last state an activity reported (for example "show_server_message" when the player
 * closes the failed-login dialog), so it can be read back afterwards.
 */
class ActivityStateTracker {
    static String lastState;

    static void record(Activity activity, String state) {
        lastState = state;
        Util.logd("cocos2d-x debug: MainActivity", "activity state " + activity.getClass().getSimpleName() + ": " + state);
    }
}
