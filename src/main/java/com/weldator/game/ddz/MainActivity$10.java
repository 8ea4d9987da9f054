/*
 * Click handler that backs out of the Wi-Fi login screen. It hides the soft keyboard, clears and
 * hides the login views, and then takes one of two paths depending on the static loginWifiFromLua
 * flag. If the flag is set, it restores a saved login type and posts handler message 3; otherwise
 * it posts message 4 and clears the login type.
 */
package com.weldator.game.ddz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldator.game.common.util.Util;

class MainActivity$10 implements View.OnClickListener {

    final MainActivity activity;

    MainActivity$10(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // rl_login is null-checked but wifi_back_login is not, so wifi_back_login must already be
        // set before any click reaches here.
        if (MainActivity.rl_login != null) {
            MainActivity.rl_login.removeAllViews();
        }
        MainActivity.wifi_back_login.setVisibility(View.GONE);
        Util.logi("cocos2d-x debug: MainActivity", "lz do 1 wifiBack back");
        if (MainActivity.loginWifiFromLua) {
            String loginType = MainActivity.readSharedPreference("preLoginType");
            Util.logi("cocos2d-x debug: MainActivity", "lz do 1 wifiBack back loginType=" + loginType + "/");
            // A missing or empty saved type leaves the current login type as it is; a used one is
            // blanked so it is restored only once.
            if (!TextUtils.isEmpty(loginType)) {
                MainActivity.setLoginType(loginType);
                MainActivity.writeSharedPreference("preLoginType", "");
            }
            MainActivity.mHandler.sendEmptyMessage(3);
        } else {
            // The login type is cleared after message 4 is posted, not before.
            MainActivity.mHandler.sendEmptyMessage(4);
            MainActivity.setLoginType("");
        }
    }
}
