/*
 * Click handler for the Wi-Fi login button. It logs the click, records an analytics event, sets
 * the login type and mUserType to Wi-Fi, then calls wifiLogin with false.
 */
package com.weldator.game.ddz;

import android.view.View;

import com.weldator.game.common.util.Util;

class MainActivity$11 implements View.OnClickListener {

    final MainActivity activity;

    MainActivity$11(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Util.logv("cocos2d-x debug: MainActivity", "kay is click wifilogin");
        MainActivity.umengOnEvent("wifi_login", "clickWifi");
        MainActivity.setLoginType("WIFI钥匙");
        MainActivity.mUserType = MainActivity.UserType.WIFI;
        MainActivity.wifiLogin(false);
    }
}
