package com.weldator.game.ddz;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldator.game.common.util.Util;

class MainActivity$10 implements View.OnClickListener {

    final MainActivity activity;

    MainActivity$10(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (!(MainActivity.rl_login == null || MainActivity.rl_login == null)) {
            MainActivity.rl_login.removeAllViews();
        }
        MainActivity.wifi_back_login.setVisibility(8);
        Util.logi("cocos2d-x debug: MainActivity", "lz do 1 wifiBack back");
        if (MainActivity.loginWifiFromLua) {
            String loginType = MainActivity.readSharedPreference("preLoginType");
            Util.logi("cocos2d-x debug: MainActivity", "lz do 1 wifiBack back loginType=" + loginType + "/");
            if (!(TextUtils.isEmpty(loginType) || loginType.equals(""))) {
                MainActivity.setLoginType(loginType);
                MainActivity.writeSharedPreference("preLoginType", "");
            }
            MainActivity.mHandler.sendEmptyMessage(3);
        } else {
            MainActivity.mHandler.sendEmptyMessage(4);
            MainActivity.setLoginType("");
        }
    }
}
