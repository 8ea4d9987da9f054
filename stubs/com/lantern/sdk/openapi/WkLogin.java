// Stand-in for the WiFi key (Lantern) SDK's sign-in: login(activity) stands for the user
// approving the sign-in in the WiFi key app. The answer comes back to the app as the broadcast
// ACTION_LOGIN_RESULT, limited to the app's package, with EXTRA_RESULT 0 (success),
// EXTRA_OPENID and EXTRA_DATA (the login data the app keeps).
package com.lantern.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

public class WkLogin {
    public static final String ACTION_LOGIN_RESULT = "com.lantern.sdk.openapi.LOGIN_RESULT";
    public static final String EXTRA_RESULT = "retCode";
    public static final String EXTRA_OPENID = "openId";
    public static final String EXTRA_DATA = "data";

    public static final String OPENID = "standin-wk-openid";
    public static final String DATA = "standin-wk-login-data";

    public static void login(Activity activity) {
        Intent answer = new Intent(ACTION_LOGIN_RESULT);
        answer.setPackage(activity.getPackageName());
        answer.putExtra(EXTRA_RESULT, 0);
        answer.putExtra(EXTRA_OPENID, OPENID);
        answer.putExtra(EXTRA_DATA, DATA);
        activity.sendBroadcast(answer);
    }
}
