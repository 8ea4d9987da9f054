/*
 * Handles login and relation callbacks from the YSDK user module, copying login results into
 * static fields of YsdkUtils and driving MainActivity's login screen. A successful login stores
 * the session tokens and then may ask for profile data from QQ or WeChat, depending on the
 * in-memory user type and the saved "userType" preference. OnRelationNotify turns the relation
 * result it receives into a JSON profile in YsdkUtils.mUserInfo. It then either starts a login
 * with the stored open id or calls realStart, depending on a saved login flag. Every failure flag
 * closes the loading dialog and allows the login button to be clicked again.
 */
package com.weldator.game.common;

import android.content.Context;
import android.view.View;

import com.weldator.game.common.util.Util;
import com.weldator.game.ddz.MainActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class YsdkUserListener implements UserListener {

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Util.logd(YsdkUtils.TAG,"abc loginweixin setUserListener ="+ret.flag);
        switch (ret.flag) {
        case 0: {//登录成功
            MainActivity.mIsFirstLoginByOnCreate = false;
                    MainActivity.showToast("登录成功");
                    String _openId = ret.open_id;
                    // The session values go into YsdkUtils statics before any profile query below
                    // is issued.
                    YsdkUtils.openid = ret.open_id;
                    YsdkUtils.pf = ret.pf;
                    YsdkUtils.pfkey = ret.pf_key;
                    YsdkUtils.accessToken = ret.getAccessToken();
                    YsdkUtils.payToken = ret.getPayToken();
                    Util.logd(YsdkUtils.TAG, "abc loginweixin success=+"+MainActivity.readSharedPreference("userType"));
                    // With no saved user type, the in-memory mUserType picks the platform and the
                    // type code, "1" for QQ and "2" for WeChat. If it is neither type, no query is
                    // made.
                    if (MainActivity.mUserType == MainActivity.UserType.QQ_ZONE&&MainActivity.readSharedPreference("userType").equals("")) {//查询用户信息
                        YSDKApi.queryUserInfo(ePlatform.QQ);
                        YsdkUtils.type = "1";
                    }
                    if ((MainActivity.mUserType == MainActivity.UserType.WEIXIN)&&MainActivity.readSharedPreference("userType").equals("")) {
                        YSDKApi.queryUserInfo(ePlatform.WX);
                        YsdkUtils.type = "2";
                    }
                    
                    // A saved "腾讯" forces QQ and a saved "微信" forces WeChat, overriding mUserType.
                    // Any other non-empty saved value matches none of the four checks, so no
                    // profile query is made.
                    if (MainActivity.readSharedPreference("userType").equals("腾讯")) {
                        MainActivity.mUserType = MainActivity.UserType.QQ_ZONE;
                        YSDKApi.queryUserInfo(ePlatform.QQ);
                        YsdkUtils.type = "1";
                    }
                    if (MainActivity.readSharedPreference("userType").equals("微信")) {
                        MainActivity.mUserType = MainActivity.UserType.WEIXIN;
                        YSDKApi.queryUserInfo(ePlatform.WX);
                        YsdkUtils.type = "2";
                    }
                    // initUserType runs with the final mUserType whether or not a query was
                    // issued.
                    MainActivity.initUserType(MainActivity.mUserType);
                    Util.logv(YsdkUtils.TAG, "abc loginweixin openId 11="+_openId+"--userInfo"+MainActivity.mUserType);
                    // This is the open id that OnRelationNotify passes to MainActivity.login.
                    YsdkUtils.userOpenId = _openId;
        }

        break;
        // Flags 1001 to 2004 share one recovery: show the reason, close the loading dialog, allow
        // another click and show the login buttons again.
        case 1001: {//用户取消QQ授权
            MainActivity.showToast("用户取消授权，请重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);     //让登录按钮可见
        }

        break;
        case 1002: {//QQ登录失败
            MainActivity.showToast("QQ登录失败，请重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 1003: {//QQ登录异常
            MainActivity.showToast("QQ登录异常，请重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 1004: {//未安装手Q
            MainActivity.showToast("手机未安装手Q，请安装后重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 1005: {//手Q版本太低
            MainActivity.showToast("手机手Q版本太低，请升级后重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 2000: {//未安装微信
            MainActivity.showToast("手机未安装微信，请安装后重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 2001: { //微信版本太低
            MainActivity.showToast("手机微信版本太低，请升级后重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 2002: { //用户取消微信授权
            MainActivity.showToast("用户取消授权，请重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 2003: {//用户拒绝授权
            MainActivity.showToast("用户拒绝了授权，请重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 2004: {//微信登录失败
            MainActivity.showToast("微信登录失败，请重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);
        }

        break;
        case 3100:  //登录态过期
            // Unlike the other failures, an expired session also clears the saved login type, so
            // the next attempt starts with no remembered platform.
            MainActivity.showToast("您尚未登录或者之前的登录已过期，请重试");
            LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
            YsdkUtils.setClickBtLogin(true);
            MainActivity.setLoginType("");//清除当前登录方式
            MainActivity.setLoginBtnsVisiable(View.VISIBLE);     //让登录按钮可见
            
            break;
            // Unknown flags leave the login buttons as they were, because setLoginBtnsVisiable is
            // not called here.
            default:
                LoadingDialogHelper.dismissLoading();//当前页面取消加载对话框
                MainActivity.showToast("遇到了不明情况，请重试！");
                YsdkUtils.setClickBtLogin(true);
                break;
        }
    }
    
    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        PersonInfo personInfo = null;
        Iterator<PersonInfo> personIterator = ret.persons.iterator();
        JSONObject userInfo = null;
        if (ret!=null) {
            Util.logd("ysdk",ret.toString());
            // Each person overwrites mUserInfo, so with several persons only the last profile is
            // kept. With none, mUserInfo keeps its earlier value.
            while (personIterator.hasNext()) {
                personInfo = personIterator.next();
                Util.logd(YsdkUtils.TAG,"persioninfo nickname="+personInfo.nickName);//默认字段
                Util.logd(YsdkUtils.TAG,"persioninfo gwnder="+personInfo.gender);     //默认字段
                Util.logd(YsdkUtils.TAG,"persioninfo picurl="+personInfo.pictureMiddle);//默认字段
                userInfo = new JSONObject();
                try {
                // QQ and WeChat profiles use different key names for gender and picture URL. Any
                // type other than QQ_ZONE gets the WeChat keys.
                if (MainActivity.mUserType == MainActivity.UserType.QQ_ZONE) {
                    userInfo.put("nickname", personInfo.nickName);
                    userInfo.put("gender", personInfo.gender);
                    userInfo.put("figureurl", personInfo.pictureMiddle);
                    
                }else {
                    userInfo.put("nickname", personInfo.nickName);
                    userInfo.put("sex", personInfo.gender);
                    userInfo.put("headimgurl", personInfo.pictureMiddle);
                }
                YsdkUtils.mUserInfo = userInfo.toString();
                Util.logd(YsdkUtils.TAG, "userinfo="+YsdkUtils.mUserInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //值为"true login"时表示已登录
            String islogin = YsdkUtils.loginSp.getString("login_openId", "");
            Util.logd(YsdkUtils.TAG, "login state="+islogin);
            // Anything other than this exact string, including the empty default, sets login state
            // 3 and starts a login with the open id stored at login success.
            if (!islogin.equals("true login")) {
                MainActivity.mLoginState = 3;
                MainActivity.login(YsdkUtils.userOpenId,null);                   
            }
            // The saved type is read directly from the "kkddz" preferences. realStart needs that
            // type to be non-empty and the flag to be "true login", so it never runs in the same
            // call as login() above. With the flag set but no saved type, neither runs.
            String usertypeLogin = MainActivity.mContext.getSharedPreferences("kkddz", Context.MODE_PRIVATE).getString("userType","");
            Util.logd(YsdkUtils.TAG, "abc usertypelogin ="+usertypeLogin);
            if (!usertypeLogin.equals("")&&islogin.equals("true login")) {
                MainActivity.realStart();
                Util.logd(YsdkUtils.TAG, "usertypeLogin!=null realStart()");
            }    
        }
    }
    
    /**
     * Wake-up results are ignored.
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        
    }
    
}
