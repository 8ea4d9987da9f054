/*
 * Click handler for the guest login button. It leaves Wi-Fi login mode, records an analytics event
 * and sets both the login type and MainActivity.mUserType to guest. It then disables both login
 * buttons and starts MainActivity.handleAutoLogin.
 */
package com.weldator.game.ddz;

import android.view.View;

import com.weldator.game.common.util.Util;

class MainActivity$12 implements View.OnClickListener {
    final MainActivity activity;
    
    MainActivity$12(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        MainActivity.isInWifiLogin = false;
        Util.logv("cocos2d-x debug: MainActivity", "kay is click guestlogin");
        MainActivity.umengOnEvent("wifi_login", "clickGuest");
        MainActivity.setLoginType("游客");
        MainActivity.mUserType = MainActivity.UserType.GUEST;
        // Both buttons are disabled before handleAutoLogin, so a second tap cannot start another
        // login while this one runs.
        MainActivity.BtnloginWifi.setEnabled(false);
        MainActivity.BtnLoginGuest.setEnabled(false);
        MainActivity.handleAutoLogin();
    }
}
