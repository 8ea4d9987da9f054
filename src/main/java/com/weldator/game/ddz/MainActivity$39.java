/*
 * Click listener that restarts the app: it schedules MainActivity to launch about 100 ms later
 * through AlarmManager, then ends the current process through Cocos2dxHelper.
 */
package com.weldator.game.ddz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxHelper;

final class MainActivity$39 implements View.OnClickListener {
    MainActivity$39() {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MainActivity.mContext, MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code before the
        // new one is made.
        PendingIntent restartIntent = PendingIntent.getActivity(MainActivity.mContext, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) MainActivity.mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
        Cocos2dxHelper.terminateProcess();
    }
}
