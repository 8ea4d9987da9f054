/*
 * Runnable that picks the login path: it calls WkLogin.login unless the login type is "WIFI钥匙" and
 * at least one of wifiLoginData or wifiLoginOpenId is non-empty, in which case
 * MainActivity.handleAutoLogin runs instead.
 */
package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;
import com.lantern.sdk.openapi.WkLogin;

final class MainActivity$3 implements Runnable {
    MainActivity$3() {
    }

    @Override
    public void run() {
        Util.logv("cocos2d-x debug: MainActivity", "kay wifiLoginData : " + MainActivity.wifiLoginData + "  wifiLoginOpenId : " + MainActivity.wifiLoginOpenId);
        if (((MainActivity.wifiLoginData == null || MainActivity.wifiLoginData.equals("")) && (MainActivity.wifiLoginOpenId == null || MainActivity.wifiLoginOpenId.equals(""))) || !MainActivity.getLoginType().equals("WIFI钥匙")) {
            WkLogin.login(MainActivity.mActivity);
        } else {
            MainActivity.handleAutoLogin();
        }
    }
}
