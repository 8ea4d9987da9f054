// Stand-in for Tencent's YSDK (sign-in and billing): login answers through the UserListener with
// loginFlag (default 0, success), queryUserInfo answers one profile, recharge answers unpaid
// through its PayListener unless test code sets rechargePayState to PAYSTATE_PAYSUCC. Answers
// are posted to the main looper, as the SDK answers on the UI thread. Lifecycle calls do nothing.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;

public class YSDKApi {
    /** The flag the next login answers with (0 success; e.g. 1002 QQ login failed). */
    public static int loginFlag = 0;
    /** The next recharge's payState (ret 0): unpaid (2) unless test code changes it. */
    public static int rechargePayState = PayRet.PAYSTATE_PAYERROR;

    private static UserListener userListener;
    private static UserLoginRet lastLogin;

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void login(final ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = loginFlag;
        if (loginFlag == 0) {
            ret.open_id = "standin-" + platform.name().toLowerCase() + "-openid";
            ret.pf = "standin-pf";
            ret.pf_key = "standin-pfkey";
            ret.token.add(new UserToken(1, "standin-access-token"));
            ret.token.add(new UserToken(2, "standin-pay-token"));
            lastLogin = ret;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        lastLogin = null;
    }

    /** Fills ret with the last successful login, or flag 3100 (not logged in) when there is none. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (lastLogin == null) {
            ret.flag = 3100;
            return;
        }
        ret.flag = 0;
        ret.open_id = lastLogin.open_id;
        ret.pf = lastLogin.pf;
        ret.pf_key = lastLogin.pf_key;
        ret.token = new java.util.ArrayList<UserToken>(lastLogin.token);
    }

    public static void queryUserInfo(ePlatform platform) {
        final UserRelationRet ret = new UserRelationRet();
        if (lastLogin == null) {
            ret.flag = 3100;
        } else {
            PersonInfo person = new PersonInfo();
            person.nickName = "StandIn Player";
            person.gender = "男";
            ret.persons.add(person);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnRelationNotify(ret);
                }
            }
        });
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
            String ysdkExt, final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.payState = rechargePayState;
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
