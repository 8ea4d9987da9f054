package com.weldator.game.ddz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.fenletro.app.zxing.qrcodetils.MipcaActivityCapture;
import com.lantern.sdk.openapi.WkAPI;
import com.lantern.sdk.openapi.WkLogin;
import com.lechang.pay.CAPayRequest;
import com.fenletro.app.zxing.qrcodetils.QrCodeHelper;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;
import com.tencent.ysdk.framework.common.ePlatform;
import com.weldator.game.common.LoadingDialogHelper;
import com.weldator.game.common.YsdkUtils;
import com.weldator.game.common.util.Util;
import com.weldator.game.config.GameConfig;
import com.weldator.game.ui.CommonDialog;
import com.weldator.game.ui.OrderWebView;
import com.zennora.analytics.WkAnalyticsAgent;
import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMClient;
import com.zenist.zimsdk.service.ZIMMessageService;
import com.zenist.zimsdk.service.ZIMUserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The start: a native login screen over the engine, the Java side of pay, chat, share and QR, and
 * the static methods Lua calls. A Lua callback id of -1 means none is registered.
 */
public class MainActivity extends Cocos2dxActivity {
    static final String TAG = "cocos2d-x debug: MainActivity";

    public static MainActivity actInstance;
    public static MainActivity mActivity;
    public static Context mContext;

    // ---- settings (the stand-in server points these at itself) ----
    public static String WELDATOR_PAY_URL = GameConfig.lbServerHost;
    public static String ossEndpoint = "http://oss.gameserver.example";
    public static String ossBucket = "ddz-im";
    /** Where postfaillogforctpay sends a failed pay's log, on the game server. */
    public static String payFailLogPath = "/pay/ctpay-fail-log/";

    // ---- login ----
    public enum UserType {
        GUEST("游客"), WIFI("WIFI钥匙"), QQ_ZONE("腾讯"), WEIXIN("微信");

        final String loginType;

        UserType(String loginType) {
            this.loginType = loginType;
        }
    }

    public static UserType mUserType = UserType.GUEST;
    public static ViewGroup rl_login;
    public static View loginButtons;
    public static Button BtnloginWifi;
    public static Button BtnLoginGuest;
    public static Button BtnLoginWechat;
    public static Button wifi_back_login;
    /** 1: the login buttons take clicks; 3: a login is running. */
    public static int mLoginState = 1;
    public static boolean isInWifiLogin = false;
    public static boolean loginWifiFromLua = false;
    public static boolean mIsFirstLoginByOnCreate = true;
    public static String wifiLoginData = "";
    public static String wifiLoginOpenId = "";
    public static Handler mHandler;
    public static Handler loginHandler;
    static CommonDialog loginErrorDialog;

    // ---- pay ----
    public static PayCallLuaFuncObject tp_payfuncdata = new PayCallLuaFuncObject(-1, -1, -1, -1, -1);
    public static PayObject mPo_w;
    public static WkAPI mApi;
    public static Handler tecentPayHandler;
    public static boolean isCancelQuickPay = false;
    public static int mLuaFunctionIdClickEnable = -1;
    public static int mLuaFunctionIdFAILED = -1;
    public static WebView m_webView;
    static int orderPageLuaHandler = -1;
    static MainActivity$18 payTimeoutTask;
    static final long PAY_TIMEOUT_MS = 60000L;

    // ---- chat ----
    public static String mPlayerId = "";
    public static String ChatRoomId = "";
    public static String mGroupid = "";
    public static String friendplayerid = "";
    public static String friendplayername = "";
    public static String picchattype = "friend";
    /** 1: the recorded voice goes to the friend, 0: to the room, 2: to the group. */
    public static int voiceChatType = 0;
    public static String Avatar = "";
    public static String Gender = "";
    public static String IM_name = "";
    public static Map<String, String> map_userisgetinfo = new HashMap<String, String>();
    /** Voice clips waiting while one plays: two entries each, the downloaded path, then localPath. */
    public static LinkedList<String> voiceQueue = new LinkedList<String>();
    public static MediaPlayer mmediaPlayer;
    static MediaRecorder mediaRecorder;
    static String recordPath;
    static long recordStart;
    static List<ZIMMessage> friendMessages = new ArrayList<ZIMMessage>();
    static OSSClient oss;
    static OSSClient ossRead;
    public static int mSendTextCallback = -1;
    public static int mGetChatPicCallback = -1;
    public static int mLuarefreshprogress = -1;
    public static int imgSuccessBack = -1;
    public static int imgFailedBack = -1;
    public static int mLuaMsgNotifyReq = -1;
    public static int mLuaPicMsgNotifyReq = -1;
    public static int mLuaStartRecordCb = -1;
    public static int mLuaFriendStartRecordCb = -1;
    public static int mLuaGroupStartRecordCb = -1;
    public static int mLuaFriendSendCb = -1;
    public static int mLuaGroupSendCallback = -1;
    public static int mLuaGroupStopRecord_pause = -1;
    public static int mLuaFriendMsgNotifyReq = -1;
    public static int mLuaFriendVoiceMsgNotifyReq = -1;
    public static int mLuaFriendMsgPush = -1;
    public static int mLuaFriendMsglistcallback = -1;
    public static int mLuaIsRefershTxt = -1;
    public static int mLuaIsShowFriendRed = -1;
    public static int mLuanotmsglistrefresh = -1;
    public static int mLuanotfriendchatrefresh = -1;
    public static int mLuafriendchatrefresh = -1;
    public static int RefreshFriendPChatCallback = -1;
    public static int RefreshGroupChatCallback = -1;
    static final int REQUEST_CHAT_PIC = 0x5702;

    // ---- share, QR, scenes ----
    public static boolean isFenXiangDoing = false;
    public static Timer mTimer;
    static int qrScanCallback = -1;
    public static int mLuaWifiOpneUrlCallback = -1;
    public static int callBackForInvitePk = -1;
    public static int callBackForPushToOtherScene = -1;
    public static String jsonInfoForPk;
    public static String jsonInfoForPush;

    PayResultReceiver payResultReceiver;
    WifiKeyReceiver wifiKeyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actInstance = this;
        mActivity = this;
        mContext = this;
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleMainMessage(msg);
            }
        });
        loginHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleLoginMessage(msg);
            }
        });
        tecentPayHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleTecentPayMessage(msg);
            }
        });
        mmediaPlayer = new MediaPlayer();

        YsdkUtils.doSdkInit(this);
        ZIMClient.init(this);
        ZIMClient.setMessageListener(new MainActivity$16(this));
        oss = new OSSClient(getApplicationContext(), ossEndpoint, new MainActivity$104(this));
        ossRead = new OSSClient(getApplicationContext(), ossEndpoint, new MainActivity$105(this));
        WkAnalyticsAgent.startWithConfigure(this);
        mApi = new WkAPI(this);
        registerPayResultReceiver();
        QrCodeHelper.setContext(this);
        readSceneIntent(getIntent());

        mLoginState = 1;
        isInWifiLogin = false;
        loginWifiFromLua = false;
        wifiLoginData = readSharedPreference("wifiLoginData");
        wifiLoginOpenId = readSharedPreference("wifiLoginOpenId");
        showLoginScreen();
        mIsFirstLoginByOnCreate = true;
        // A login kept from the last run logs in again by itself.
        if (!getLoginType().equals("")) {
            initUserType(userTypeOf(getLoginType()));
            handleAutoLogin();
        }
    }

    private void registerPayResultReceiver() {
        payResultReceiver = new PayResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.weldator.game.ddz.thirdpay.oursms.success");
        filter.addAction("com.weldator.game.ddz.thirdpay.alipay.success");
        filter.addAction("com.weldator.game.ddz.payfail");
        filter.addAction("com.weldator.game.ddz.paypadclose");
        filter.addAction("com.weldator.game.ddz.paystatus.wait");
        filter.addAction("com.weldator.game.ddz.timeout");
        filter.addAction("com.weldator.game.ddz.sms_error");
        filter.addAction("com.weldator.game.ddz.weipai.error");
        filter.addAction("com.weldator.game.ddz.weipai.other.error");
        filter.addAction("com.weldator.game.ddz.paystatus.getconfok");
        filter.addAction("com.weldator.game.ddz.newplayer.gift");
        filter.addAction("com.payeco.broadcast");
        registerExportedReceiver(payResultReceiver, filter);
        // The WiFi key app answers sign-in and pay with these broadcasts.
        wifiKeyReceiver = new WifiKeyReceiver();
        IntentFilter wifiKeyFilter = new IntentFilter();
        wifiKeyFilter.addAction(WkLogin.ACTION_LOGIN_RESULT);
        wifiKeyFilter.addAction(WkAPI.ACTION_PAY_RESULT);
        registerExportedReceiver(wifiKeyReceiver, wifiKeyFilter);
    }

    private void registerExportedReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    static final class WifiKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WkLogin.ACTION_LOGIN_RESULT.equals(intent.getAction())) {
                onWifiLoginResult(intent.getIntExtra(WkLogin.EXTRA_RESULT, -1), intent.getStringExtra(WkLogin.EXTRA_OPENID),
                        intent.getStringExtra(WkLogin.EXTRA_DATA), null);
            } else {
                onWifiPayResult(intent.getIntExtra(WkAPI.EXTRA_RESULT, -1), intent.getStringExtra(WkAPI.EXTRA_MESSAGE),
                        intent.getStringExtra(WkAPI.EXTRA_ORDER_NO));
            }
        }
    }

    private void showLoginScreen() {
        View view = LayoutInflater.from(this).inflate(R.layout.login, null);
        addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rl_login = view.findViewById(R.id.rl_login);
        loginButtons = rl_login.getChildAt(0);
        BtnloginWifi = view.findViewById(R.id.btn_login_wifi);
        BtnLoginGuest = view.findViewById(R.id.btn_login_guest);
        BtnLoginWechat = view.findViewById(R.id.btn_login_wechat);
        wifi_back_login = view.findViewById(R.id.wifi_back_login);
        BtnloginWifi.setOnClickListener(new MainActivity$11(this));
        BtnLoginGuest.setOnClickListener(new MainActivity$12(this));
        BtnLoginWechat.setOnClickListener(new LoginClickListener(this));
        wifi_back_login.setOnClickListener(new MainActivity$10(this));
        wifi_back_login.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YsdkUtils.doSdkOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YsdkUtils.doSdkOnPause(this);
        if (mLuaGroupStopRecord_pause != -1) {
            runOnGLThread(new MainActivity$34(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        YsdkUtils.doSdkOnStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YsdkUtils.doSdkOnRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
        unregisterReceiver(wifiKeyReceiver);
        YsdkUtils.doSdkOnDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YsdkUtils.doSdkhandleIntent(intent);
        readSceneIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YsdkUtils.doSdkActivityResult(requestCode, resultCode, data);
        if (requestCode == MipcaActivityCapture.REQUEST_SCAN) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && qrScanCallback != -1) {
                String result = data.getExtras().getString("result");
                Util.logi(TAG, "scan result=" + result);
                runOnGLThread(new MainActivity$102(qrScanCallback, result));
                qrScanCallback = -1;
            }
        } else if (requestCode == REQUEST_CHAT_PIC) {
            String path = "";
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                path = copyPickedPicture(data.getData());
            }
            if (mGetChatPicCallback != -1) {
                runOnGLThread(new ChatPicTask(path));
            }
        }
    }

    // ======================================================================================
    // Helpers used everywhere
    // ======================================================================================

    public static void showToast(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The app's external files directory, ending in "/", or null when there is none. */
    public static String getSDCardDirectory() {
        File dir = mContext == null ? null : mContext.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static void umengOnEvent(String eventId, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("label", value);
        WkAnalyticsAgent.onEvent(eventId, params);
    }

    public static String readSharedPreference(String key) {
        return mContext.getSharedPreferences("kkddz", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void writeSharedPreference(String key, String value) {
        mContext.getSharedPreferences("kkddz", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static int getDisplayWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getNewDisplayHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    // ======================================================================================
    // Login
    // ======================================================================================

    private static boolean handleMainMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // Back from a WiFi-key login Lua started: the game goes on under the restored login.
            isInWifiLogin = false;
            loginWifiFromLua = false;
            mUserType = userTypeOf(getLoginType());
            rl_login.setVisibility(View.GONE);
            break;
        case 4:
            // Back from a WiFi-key login started on the login screen: its buttons come back.
            isInWifiLogin = false;
            setLoginBtnsVisiable(View.VISIBLE);
            setLoginBtnsEnabled(true);
            break;
        default:
            return false;
        }
        return true;
    }

    private static boolean handleLoginMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // WeChat ("2") or QQ ("1") through YSDK.
            ePlatform platform = "1".equals(YsdkUtils.type) ? ePlatform.QQ : ePlatform.WX;
            mUserType = platform == ePlatform.QQ ? UserType.QQ_ZONE : UserType.WEIXIN;
            YsdkUtils.setClickBtLogin(false);
            YsdkUtils.doSdkLogin(platform);
            break;
        case 8:
            setLoginBtnsEnabled(false);
            break;
        case 9:
            setLoginBtnsEnabled(true);
            setLoginBtnsVisiable(View.VISIBLE);
            break;
        default:
            return false;
        }
        return true;
    }

    static void setLoginBtnsEnabled(boolean enabled) {
        BtnloginWifi.setEnabled(enabled);
        BtnLoginGuest.setEnabled(enabled);
        BtnLoginWechat.setEnabled(enabled);
    }

    /** Shows (0) or hides (8) the login buttons; puts them back if rl_login was cleared. */
    public static void setLoginBtnsVisiable(final int visibility) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loginButtons.getParent() == null) {
                    rl_login.addView(loginButtons);
                }
                loginButtons.setVisibility(visibility);
                rl_login.setVisibility(visibility);
            }
        });
    }

    public static void setLoginType(String loginType) {
        writeSharedPreference("userType", loginType);
    }

    /** The stored login type ("游客", "WIFI钥匙", "微信", "腾讯"), or "" when none. */
    public static String getLoginType() {
        return readSharedPreference("userType");
    }

    /** The open id of the current login; "" for a guest. */
    public static String getLoginOpenid() {
        return readSharedPreference("loginOpenid");
    }

    static UserType userTypeOf(String loginType) {
        for (UserType t : UserType.values()) {
            if (t.loginType.equals(loginType)) {
                return t;
            }
        }
        return UserType.GUEST;
    }

    /** Takes type as the current login's and stores its login type. */
    public static void initUserType(UserType type) {
        mUserType = type;
        setLoginType(type.loginType);
    }

    /** Starts a WiFi-key login; fromLua tells whether Lua asked for it from inside the game. */
    public static void wifiLogin(boolean fromLua) {
        isInWifiLogin = true;
        loginWifiFromLua = fromLua;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_login.setVisibility(View.VISIBLE);
                wifi_back_login.setVisibility(View.VISIBLE);
            }
        });
        mHandler.post(new MainActivity$3());
    }

    /** Lua: log in again with the WiFi key from inside the game; back restores the login type. */
    public static void loginWifiFromLua() {
        writeSharedPreference("preLoginType", getLoginType());
        setLoginType(UserType.WIFI.loginType);
        mUserType = UserType.WIFI;
        wifiLogin(true);
    }

    /** The WiFi-key answer: code 0 carries the open id and login data; anything else failed. */
    static void onWifiLoginResult(int code, String openId, String data, String message) {
        Util.logi(TAG, "wifi login result code=" + code);
        if (code == 0 && openId != null && !openId.equals("")) {
            wifiLoginOpenId = openId;
            wifiLoginData = data == null ? "" : data;
            writeSharedPreference("wifiLoginOpenId", wifiLoginOpenId);
            writeSharedPreference("wifiLoginData", wifiLoginData);
            handleAutoLogin();
        } else {
            mActivity.showLoginErrorDialog(message == null || message.equals("") ? "WiFi钥匙登录失败，请重试" : message);
        }
    }

    /** Logs in with what is already known for mUserType: guest, the kept WiFi key, or YSDK. */
    public static void handleAutoLogin() {
        Util.logv(TAG, "handleAutoLogin " + mUserType + " isInWifiLogin=" + isInWifiLogin);
        if (!isInWifiLogin && mUserType == UserType.GUEST) {
            initUserType(UserType.GUEST);
            login("", null);
        } else if (mUserType == UserType.WIFI) {
            if (wifiLoginOpenId == null || wifiLoginOpenId.equals("")) {
                wifiLogin(loginWifiFromLua);
            } else {
                initUserType(UserType.WIFI);
                login(wifiLoginOpenId, wifiLoginData);
            }
        } else {
            YsdkUtils.type = mUserType == UserType.QQ_ZONE ? "1" : "2";
            loginHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Keeps the login and goes on to the game. Lua hears whether the same player id as last time
     * logged in (samePlayerIDLogin) or another one (diffPlayerIDLogin).
     */
    public static void login(String openId, String loginData) {
        if (openId == null) {
            openId = "";
        }
        Util.logi(TAG, "login type=" + getLoginType() + " openId=" + openId);
        String lastOpenId = readSharedPreference("loginOpenid");
        boolean samePlayer = readSharedPreference("loginDone").equals("1") && lastOpenId.equals(openId);
        writeSharedPreference("loginOpenid", openId);
        writeSharedPreference("loginDone", "1");
        if (mUserType == UserType.QQ_ZONE || mUserType == UserType.WEIXIN) {
            YsdkUtils.loginSp.edit().putString("login_openId", "true login").commit();
        }
        if (samePlayer) {
            mActivity.runOnGLThread(new MainActivity$23(mActivity));
        } else {
            mActivity.runOnGLThread(new MainActivity$24(mActivity));
        }
        realStart();
    }

    /** Leaves the login screen for the game. */
    public static void realStart() {
        Util.logi(TAG, "realStart " + getLoginType());
        mLoginState = 1;
        isInWifiLogin = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogHelper.dismissLoading();
                wifi_back_login.setVisibility(View.GONE);
                rl_login.setVisibility(View.GONE);
            }
        });
    }

    void showLoginErrorDialog(String message) {
        LoadingDialogHelper.dismissLoading();
        loginErrorDialog = new CommonDialog.Builder(this).setMessage(message)
                .setPositiveButton("确定", new MainActivity$29(this)).create();
        loginErrorDialog.show();
    }

    /** After a failed or refused login: the login screen again, nothing kept. */
    public void loginErrorOrCancelAuth() {
        if (loginErrorDialog != null) {
            loginErrorDialog.dismiss();
            loginErrorDialog = null;
        }
        LoadingDialogHelper.dismissLoading();
        setLoginType("");
        wifiLoginData = "";
        wifiLoginOpenId = "";
        writeSharedPreference("wifiLoginData", "");
        writeSharedPreference("wifiLoginOpenId", "");
        YsdkUtils.loginSp.edit().putString("login_openId", "").commit();
        isInWifiLogin = false;
        loginWifiFromLua = false;
        wifi_back_login.setVisibility(View.GONE);
        YsdkUtils.setClickBtLogin(true);
    }

    /** Lua: the YSDK login's data as JSON. */
    public static String getDataToLua() {
        return YsdkUtils.getDataToLua();
    }

    /** Lua: the YSDK login's open id, "" when not logged in. */
    public static String getTecentLoginState() {
        return YsdkUtils.getTecentLoginState();
    }

    /** Lua: the WiFi-key login's data. */
    public static String getWifiLoginData() {
        return wifiLoginData;
    }

    // ======================================================================================
    // Pay
    // ======================================================================================

    /** An order as Lua gives it. */
    public static class PayObject {
        public double price;
        public String payname;
        public String exorderno;
        public int waresid;

        public PayObject(double price, String payname, String exorderno, int waresid) {
            this.price = price;
            this.payname = payname;
            this.exorderno = exorderno;
            this.waresid = waresid;
        }

        @Override
        public String toString() {
            return "PayObject[price=" + price + ", payname=" + payname + ", exorderno=" + exorderno + ", waresid=" + waresid + "]";
        }
    }

    /** The Lua callbacks of one payment. */
    public static class PayCallLuaFuncObject {
        public int successId_func;
        public int failId_func;
        public int cancelId_func;
        public int statusId_func;
        public int giftSuccessId_func;

        public PayCallLuaFuncObject(int successId_func, int failId_func, int cancelId_func, int statusId_func, int giftSuccessId_func) {
            this.successId_func = successId_func;
            this.failId_func = failId_func;
            this.cancelId_func = cancelId_func;
            this.statusId_func = statusId_func;
            this.giftSuccessId_func = giftSuccessId_func;
        }
    }

    /** status 0 paid, 1 failed, 2 waiting, 3 pay config received; reason as the payment gave it. */
    public static class PayResultObject {
        public int status;
        public String reason;

        public PayResultObject(int status, String reason) {
            this.status = status;
            this.reason = reason;
        }
    }

    /** Lua: Tencent (YSDK) pay; the result goes to the callback that fits it. */
    public static void tecentPay(float price, String payname, String exorderno, int waresid, int successFunc, int failFunc, int cancelFunc) {
        PayObject po = new PayObject(price, payname, exorderno, waresid);
        YsdkUtils.doTecentPay(po, new PayCallLuaFuncObject(successFunc, failFunc, cancelFunc, -1, -1));
    }

    private static boolean handleTecentPayMessage(Message msg) {
        PayCallLuaFuncObject funcs = (PayCallLuaFuncObject) msg.obj;
        int target;
        switch (msg.what) {
        case 0:
            target = funcs.successId_func;
            break;
        case 1:
        case 4001:
            target = funcs.cancelId_func;
            break;
        default:
            // -1, 2, 3100 (not logged in or expired) and 4002: failed; the log goes to the server.
            target = funcs.failId_func;
            new Thread(new PayFailLogTask("tecentpay", "what=" + msg.what)).start();
            break;
        }
        umengOnEvent("tecent_pay", "result_" + msg.what);
        if (target != -1) {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(target, String.valueOf(msg.what));
        }
        releaseLua(funcs.successId_func);
        releaseLua(funcs.failId_func);
        releaseLua(funcs.cancelId_func);
        return true;
    }

    static void releaseLua(int luaFunc) {
        if (luaFunc != -1) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
        }
    }

    /** Hands a third-party pay result to Lua on the GL thread (MainActivity$20). */
    public static void sendpaystatusmsg(PayCallLuaFuncObject funcs, PayResultObject result) {
        mHandler.removeCallbacks(payTimeoutTask);
        int luaHandler;
        if (result.status == 0) {
            luaHandler = funcs.successId_func;
        } else if (result.status == 1) {
            luaHandler = funcs.failId_func;
        } else {
            luaHandler = funcs.statusId_func;
        }
        Util.logd(TAG, "sendpaystatusmsg status=" + result.status + " reason=" + result.reason);
        if (luaHandler != -1) {
            actInstance.runOnGLThread(new MainActivity$20(actInstance, result.reason, luaHandler));
        }
    }

    public static void setLastPayType(int payType) {
        writeSharedPreference("lastPayType", String.valueOf(payType));
    }

    /** Lua: the last pay type kept by setLastPayType, 0 when none. */
    public static int getLastPayType() {
        String value = readSharedPreference("lastPayType");
        return value.equals("") ? 0 : Integer.parseInt(value);
    }

    /** Gives up waiting for a pay result: Lua hears "timeout_failed" (MainActivity$18). */
    static void startPayTimeout() {
        mHandler.removeCallbacks(payTimeoutTask);
        payTimeoutTask = new MainActivity$18(mActivity);
        mHandler.postDelayed(payTimeoutTask, PAY_TIMEOUT_MS);
    }

    /**
     * Lua: WiFi-key pay of the order; the sign comes from the game server first. successFunc or
     * failFunc gets the result; with no answer in time failFunc gets "timeout_failed".
     */
    public static void wifiPay(float price, String payname, String exorderno, int successFunc, int failFunc, int clickEnableFunc) {
        mPo_w = new PayObject(price, payname, exorderno, 0);
        tp_payfuncdata = new PayCallLuaFuncObject(successFunc, failFunc, -1, -1, -1);
        mLuaFunctionIdClickEnable = clickEnableFunc;
        mLuaFunctionIdFAILED = failFunc;
        isCancelQuickPay = false;
        umengOnEvent("WifiPayAction_start", "start");
        startPayTimeout();
        new Thread(new WifiSignTask()).start();
    }

    static void onWifiPayResult(int code, String message, String orderNo) {
        Util.logv(TAG, "wifi pay result code=" + code + " msg=" + message + " order=" + orderNo);
        if (code == 0) {
            umengOnEvent("WifiPayAction_result", "success");
            sendpaystatusmsg(tp_payfuncdata, new PayResultObject(0, "wifipay_success"));
        } else {
            umengOnEvent("WifiPayAction_result", "failed_" + code);
            sendpaystatusmsg(tp_payfuncdata, new PayResultObject(1, "wifipay_failed"));
        }
    }

    /**
     * Lua: third-party (Lechang) pay of the order. The result comes back as a broadcast
     * (PayResultReceiver) to the callback that fits it; giftFunc hears a new player's gift.
     */
    public static void thirdPay(float price, String payname, String exorderno, String paycode, int successFunc, int failFunc, int statusFunc, int giftFunc, int clickEnableFunc) {
        tp_payfuncdata = new PayCallLuaFuncObject(successFunc, failFunc, -1, statusFunc, giftFunc);
        mLuaFunctionIdClickEnable = clickEnableFunc;
        isCancelQuickPay = false;
        Bundle extras = new Bundle();
        extras.putString("exorderno", exorderno);
        extras.putString("price", String.valueOf(price));
        extras.putString("payname", payname);
        extras.putString("paycode", paycode);
        CAPayRequest request = new CAPayRequest(new PayMessageHandler());
        if (successFunc == -1 && failFunc == -1) {
            // Nobody waits for this result.
            request.pay(extras, new EmptyPayResultCallback());
        } else {
            request.pay(extras, new PayResultListener(extras));
        }
    }

    public static void reportWifiData(String orderId, String payType, byte[] data) {
        new Thread(new WifiReportTask(data, orderId, payType)).start();
    }

    /** Lua: cancels the quick pay; the pay result callback is then released with its result. */
    public static void cancelQuickPay(int luaFunc) {
        isCancelQuickPay = true;
        actInstance.runOnGLThread(new MainActivity$22(actInstance, luaFunc));
    }

    /**
     * Lua: shows the order page at url. A link the page opens outside http(s) is the result: the
     * page closes and luaFunc gets the link (MainActivity$19).
     */
    public static void openOrderPage(final String url, int clickEnableFunc, int luaFunc) {
        mLuaFunctionIdClickEnable = clickEnableFunc;
        orderPageLuaHandler = luaFunc;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrderWebView webView = new OrderWebView(mActivity);
                webView.setWebViewClient(new OrderPageClient());
                webView.setLoadingTextVisible(true);
                m_webView = webView;
                mActivity.addContentView(webView, new FrameLayout.LayoutParams(getDisplayWidth(), getNewDisplayHeight()));
                webView.loadUrl(url);
            }
        });
    }

    /** Lua: closes the order page; luaFunc is told when it is gone (MainActivity$21). */
    public static void closeOrderPage(int luaFunc) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeOrderPage();
            }
        });
        actInstance.runOnGLThread(new MainActivity$21(actInstance, luaFunc));
    }

    static void removeOrderPage() {
        if (m_webView != null) {
            ((ViewGroup) m_webView.getParent()).removeView(m_webView);
            m_webView = null;
        }
    }

    static final class OrderPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            removeOrderPage();
            actInstance.runOnGLThread(new MainActivity$19(actInstance, orderPageLuaHandler, url));
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mHandler.post(new HideLoadingTextTask());
        }
    }

    /** Sends a failed pay's log to the game server. */
    public static void postfaillogforctpay(String name, String detail) {
        try {
            String url = "http://" + GameConfig.defaultServerHost + ":" + GameConfig.serverPort + payFailLogPath;
            String body = "player_id=" + URLEncoder.encode(mPlayerId, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")
                    + "&detail=" + URLEncoder.encode(detail, "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            Util.logd(TAG, "postfaillogforctpay response " + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            Util.loge(TAG, "postfaillogforctpay failed", e);
        }
    }

    // ======================================================================================
    // Chat
    // ======================================================================================

    /** Lua: logs the player in to the chat service. */
    public static void IM_login(String playerId, String name, String avatarUrl, int gender) {
        mPlayerId = playerId;
        ZIMClient.login(playerId, name, avatarUrl, gender, null);
    }

    /** Lua: enters the table's chat room. */
    public static void IM_enterroom(String roomId) {
        ChatRoomId = roomId;
        ZIMClient.enterRoom(roomId);
    }

    /** Lua: joins the group whose chat is shown. */
    public static void IM_joingroup(String groupId) {
        mGroupid = groupId;
        ZIMClient.joinGroup(groupId);
    }

    /** Lua: the friend whose chat is open. */
    public static void IM_setfriend(String playerId, String playerName) {
        friendplayerid = playerId;
        friendplayername = playerName;
    }

    /** Lua: sends text to the room; luaFunc gets the sent text back. */
    public static void IM_sendroomtext(String text, int luaFunc) {
        mSendTextCallback = luaFunc;
        if (text == null || text.equals("")) {
            actInstance.runOnGLThread(new SendTextCallbackTask(""));
            return;
        }
        new SendChatTextTask(text).run();
    }

    /** Lua: sends the first greeting to a new friend. */
    public static void IM_sendfriendhello(String friendId, String extra) {
        new MainActivity$103(friendId, extra).run();
    }

    /** Lua: the friend's profile, handed to luaFunc with content (MainActivity$101). */
    public static void IM_getuserinfo(String playerId, String content, boolean isNeed, String paramTable, int luaFunc) {
        ZIMUserService.getUserInfo(playerId, new MainActivity$101(playerId, content, isNeed, paramTable, luaFunc));
    }

    /** Lua: the messages received from friendId as a JSON array, or "0" when there are none. */
    public static void IM_getfriendmsglist(String friendId, int luaFunc) {
        mLuaFriendMsglistcallback = luaFunc;
        JSONArray list = new JSONArray();
        for (ZIMMessage message : friendMessages) {
            if (friendId.equals(message.getFrom())) {
                list.put(zim_messagejson(message));
            }
        }
        if (list.length() == 0) {
            actInstance.runOnGLThread(new MainActivity$32(actInstance));
        } else {
            actInstance.runOnGLThread(new MainActivity$31(actInstance, list.toString()));
        }
    }

    /** A friend message arrived: the open chat or the others are refreshed. */
    static void notifyFriendChatRefresh(String fromId, String json) {
        if (fromId != null && fromId.equals(friendplayerid)) {
            if (RefreshFriendPChatCallback != -1) {
                actInstance.runOnGLThread(new MainActivity$120(actInstance, json));
            }
            if (mLuafriendchatrefresh != -1) {
                actInstance.runOnGLThread(new MainActivity$36(actInstance));
            }
        } else if (mLuanotfriendchatrefresh != -1) {
            actInstance.runOnGLThread(new MainActivity$35(actInstance));
        }
        if (mLuanotmsglistrefresh != -1) {
            actInstance.runOnGLThread(new MainActivity$33(actInstance));
        }
    }

    static void notifyGroupChatRefresh(String json) {
        if (RefreshGroupChatCallback != -1) {
            actInstance.runOnGLThread(new MainActivity$121(actInstance, json));
        }
    }

    /** A message as Lua reads it. */
    static String zim_messagejson(ZIMMessage message) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msgId", message.getMsgId());
        map.put("playerid", message.getFrom());
        map.put("groupid", message.getChatType() == ZIMEnum.ChatType.CHAT_GROUP ? message.getTo() : "");
        map.put("type", message.getMessageType().name().toLowerCase());
        map.put("content", message.getContent());
        map.put("ext", message.getExt());
        map.put("time", String.valueOf(message.getTimestamp() / 1000));
        map.put("longtime", Long.valueOf(message.getTimestamp()));
        if (message.getMessageType() == ZIMEnum.MessageType.VOICE) {
            map.put("messagetime", getViceString(message.getDuration() / 1000));
        }
        return new JSONObject(map).toString();
    }

    /** A voice record as the game reads it. */
    public static String zim_formatdataforgame(String playerId, String content, String duration) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "voice");
        map.put("playerid", playerId);
        map.put("content", content);
        map.put("messagetime", duration);
        return new JSONObject(map).toString();
    }

    /** Seconds as the voice bubble shows them, e.g. 7''. */
    public static String getViceString(int seconds) {
        return seconds + "''";
    }

    /** Seconds of a voice record, as a number. */
    public static String getViceDurationString(int seconds) {
        return String.valueOf(seconds);
    }

    /** The object key in a chat URL "http://key". */
    static String objectKeyOf(String url) {
        return url.startsWith("http://") ? url.substring("http://".length()) : url;
    }

    /** Lua: picks a picture from the gallery; luaFunc gets its local path ("" when none). */
    public static void IM_getchatpic(int luaFunc) {
        mGetChatPicCallback = luaFunc;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, REQUEST_CHAT_PIC);
    }

    private String copyPickedPicture(Uri uri) {
        try {
            File file = new File(getSDCardDirectory() + "chatpic/pick_" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            InputStream in = getContentResolver().openInputStream(uri);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            Util.loge(TAG, "copy picked picture failed", e);
            return "";
        }
    }

    /**
     * Lua: sends a picture to the friend or group (chatType "friend" or "group"): uploaded first
     * (progress to mLuarefreshprogress), then sent as a message (MainActivity$109); sendFunc gets
     * its message id.
     */
    public static void IM_sendpic(String targetId, String playerName, String localPath, String chatType, String messageId, int sendFunc) {
        picchattype = chatType;
        if (chatType.equals("group")) {
            mLuaGroupSendCallback = sendFunc;
        } else {
            mLuaFriendSendCb = sendFunc;
        }
        PutObjectRequest put = picUpload(localPath);
        oss.asyncPutObject(put, new MainActivity$109(targetId, playerName, put.getObjectKey(), messageId));
    }

    /** The upload of a chat picture as pic/<player>_<time>_<file name>, its progress to mLuarefreshprogress. */
    static PutObjectRequest picUpload(String localPath) {
        String objectKey = "pic/" + mPlayerId + "_" + System.currentTimeMillis() + "_" + new File(localPath).getName();
        PutObjectRequest put = new PutObjectRequest(ossBucket, objectKey, localPath);
        put.setProgressCallback(new MainActivity$108());
        return put;
    }

    /** Sends the uploaded picture objectKey to the friend; Lua's friend send callback gets its id. */
    public static void IM_sendfriendpicMessage(String targetId, String playerName, String objectKey, String messageId) {
        sendPicMessage(targetId, playerName, objectKey, messageId, ZIMEnum.ChatType.CHAT_FRIEND, mLuaFriendSendCb);
    }

    /** Sends the picture objectKey to targetId; luaFunc, unless -1, gets the message id and is released. */
    static void sendPicMessage(String targetId, String playerName, String objectKey, String messageId,
            ZIMEnum.ChatType chatType, final int luaFunc) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("playername", playerName);
        map.put("localid", messageId);
        final String msgId = ZIMMessageService.sendMessage(targetId, "http://" + objectKey, new JSONObject(map).toString(),
                chatType, ZIMEnum.MessageType.IMAGE, null);
        if (luaFunc != -1) {
            actInstance.runOnGLThread(new MainActivity$102(luaFunc, msgId));
        }
    }

    /**
     * Lua: uploads the picture of a stored message that did not go out, then resends it
     * (MainActivity$107): resendFunc hears the upload, successFunc or failFunc the send.
     */
    public static void IM_resendpic(String targetId, String playerName, String localPath, String messageId, int successFunc, int failFunc, int resendFunc) {
        PutObjectRequest put = picUpload(localPath);
        oss.asyncPutObject(put, new MainActivity$107(targetId, playerName, put.getObjectKey(), messageId, successFunc, failFunc, resendFunc));
    }

    /**
     * Lua: uploads an image (e.g. the player's head picture) as objectKey; progress goes to
     * mLuarefreshprogress, then successFunc or failFunc is called (ProgressUpdater).
     */
    public static void IM_uploadimg(String localPath, String objectKey, int successFunc, int failFunc) {
        imgSuccessBack = successFunc;
        imgFailedBack = failFunc;
        new ProgressUpdater(objectKey, localPath).start();
    }

    /** Uploads localPath as objectKey, then Zim.reSendMessage(objectKey, index, total, flag) (MainActivity$112). */
    public static void IM_uploadforresend(String localPath, String objectKey, int index, int total, int flag) {
        PutObjectRequest put = new PutObjectRequest(ossBucket, objectKey, localPath);
        put.setProgressCallback(new MainActivity$113());
        oss.asyncPutObject(put, new MainActivity$112(objectKey, index, total, flag));
    }

    /** Downloads a chat picture with the read credentials. */
    static void IM_downloadpic(String objectKey, MainActivity$110 callback) {
        ossRead.asyncGetObject(new GetObjectRequest(ossBucket, objectKey), callback);
    }

    /**
     * Lua: starts recording a voice message for the room (0), the friend (1) or the group (2);
     * luaFunc is told when it has been sent.
     */
    public static void IM_startrecord(int chatType, int luaFunc) {
        voiceChatType = chatType;
        if (chatType == 1) {
            mLuaFriendStartRecordCb = luaFunc;
        } else if (chatType == 2) {
            mLuaGroupStartRecordCb = luaFunc;
        } else {
            mLuaStartRecordCb = luaFunc;
        }
        try {
            recordPath = getSDCardDirectory() + "chatvoice/record_" + System.currentTimeMillis() + ".amr";
            new File(recordPath).getParentFile().mkdirs();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            Util.loge(TAG, "record failed", e);
            showToast("录音失败，请检查录音权限！");
        }
    }

    /** Lua: stops the recording and sends it; sendFunc gets the message id (friend and group). */
    public static void IM_stoprecord(int sendFunc) {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            Util.loge(TAG, "stop record failed", e);
        }
        mediaRecorder.release();
        mediaRecorder = null;
        IM_sendvoice(recordPath, (int) (System.currentTimeMillis() - recordStart), voiceChatType, sendFunc);
    }

    /**
     * Lua: sends the recorded voice file (duration in ms) to the room (0), friend (1) or group
     * (2): uploaded, then sent (MainActivity$114); sendFunc gets the message id.
     */
    public static void IM_sendvoice(String localPath, int duration, int chatType, int sendFunc) {
        voiceChatType = chatType;
        if (chatType == 1) {
            mLuaFriendSendCb = sendFunc;
        } else if (chatType == 2) {
            mLuaGroupSendCallback = sendFunc;
        }
        String objectKey = "voice/" + mPlayerId + "_" + System.currentTimeMillis() + ".amr";
        PutObjectRequest put = new PutObjectRequest(ossBucket, objectKey, localPath);
        oss.asyncPutObject(put, new MainActivity$114(objectKey, duration));
    }

    /**
     * Downloads a voice clip into chatvoice/; playNow plays it at once (MainActivity$117), else it
     * plays after the one playing (MainActivity$115).
     */
    public static void IM_downloadvoice(String url, boolean playNow) {
        String objectKey = objectKeyOf(url);
        String localPath = getSDCardDirectory() + "chatvoice/" + objectKey;
        GetObjectRequest get = new GetObjectRequest(ossBucket, objectKey);
        if (playNow) {
            // MainActivity$117 needs the player idle; one whose clip has ended is not.
            if (!mmediaPlayer.isPlaying()) {
                mmediaPlayer.reset();
            }
            ossRead.asyncGetObject(get, new MainActivity$117(localPath));
        } else {
            ossRead.asyncGetObject(get, new MainActivity$115(objectKey, localPath));
        }
    }

    /**
     * Lua: plays the voice message at url, or queues it behind the one playing (MainActivity$115);
     * luaFunc hears the local path of the next clip that starts at once.
     */
    public static void IM_playvoice(String url, int luaFunc) {
        mLuaMsgNotifyReq = luaFunc;
        IM_downloadvoice(url, false);
    }

    /** Plays a downloaded voice clip; when it ends, the next queued clip in voiceQueue plays. */
    public static void IM_auto_play(String path) {
        try {
            mmediaPlayer.reset();
            mmediaPlayer.setDataSource(path);
            mmediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    onVoiceCompletion(player);
                }
            });
            mmediaPlayer.prepare();
            mmediaPlayer.start();
        } catch (Exception e) {
            Cocos2dxHelper.resumeBackgroundMusic();
            Util.loge(TAG, "IM_auto_play failed", e);
        }
    }

    static void onVoiceCompletion(MediaPlayer player) {
        if (voiceQueue.size() >= 2) {
            String path = voiceQueue.poll();
            String localPath = voiceQueue.poll();
            Util.logd(TAG, "next voice " + localPath);
            IM_auto_play(path);
        } else {
            new MainActivity$116().onCompletion(player);
        }
    }

    // ---- Lua registers its chat callbacks ----

    public static void setRefreshprogress(int luaFunc) {
        mLuarefreshprogress = luaFunc;
    }

    public static void setMsgNotifyReq(int luaFunc) {
        mLuaMsgNotifyReq = luaFunc;
    }

    public static void setPicMsgNotifyReq(int luaFunc) {
        mLuaPicMsgNotifyReq = luaFunc;
    }

    public static void setFriendMsgNotifyReq(int luaFunc) {
        mLuaFriendMsgNotifyReq = luaFunc;
    }

    public static void setFriendVoiceMsgNotifyReq(int luaFunc) {
        mLuaFriendVoiceMsgNotifyReq = luaFunc;
    }

    public static void setFriendMsgPush(int luaFunc) {
        mLuaFriendMsgPush = luaFunc;
    }

    public static void setIsRefershTxt(int luaFunc) {
        mLuaIsRefershTxt = luaFunc;
    }

    public static void setIsShowFriendRed(int luaFunc) {
        mLuaIsShowFriendRed = luaFunc;
    }

    public static void setNotmsglistrefresh(int luaFunc) {
        mLuanotmsglistrefresh = luaFunc;
    }

    public static void setNotfriendchatrefresh(int luaFunc) {
        mLuanotfriendchatrefresh = luaFunc;
    }

    public static void setFriendchatrefresh(int luaFunc) {
        mLuafriendchatrefresh = luaFunc;
    }

    public static void setRefreshFriendPChatCallback(int luaFunc) {
        RefreshFriendPChatCallback = luaFunc;
    }

    public static void setRefreshGroupChatCallback(int luaFunc) {
        RefreshGroupChatCallback = luaFunc;
    }

    public static void setGroupStopRecord_pause(int luaFunc) {
        mLuaGroupStopRecord_pause = luaFunc;
    }

    // ======================================================================================
    // Share, QR, scenes, restart
    // ======================================================================================

    /** Lua: shares a link with the one-key share (MainActivity$119); one share at a time. */
    public static void fenXiang(String titleUrl, String title, String shareText) {
        if (isFenXiangDoing) {
            return;
        }
        isFenXiangDoing = true;
        mTimer = new Timer();
        mTimer.schedule(new MainActivity$118(), 10000L);
        mActivity.runOnUiThread(new MainActivity$119(titleUrl, title, shareText));
    }

    /** Lua: shares a link straight to one platform: "qq", "wx", "qqz" or "wxz" (MainActivity$122). */
    public static void fenXiangToPlatform(String platform, String titleUrl, String title, String shareText) {
        String name;
        if (platform.trim().equals("qq")) {
            name = cn.sharesdk.tencent.qq.QQ.NAME;
        } else if (platform.trim().equals("wx")) {
            name = cn.sharesdk.wechat.friends.Wechat.NAME;
        } else if (platform.trim().equals("qqz")) {
            name = cn.sharesdk.tencent.qzone.QZone.NAME;
        } else if (platform.trim().equals("wxz")) {
            name = cn.sharesdk.wechat.moments.WechatMoments.NAME;
        } else {
            Util.logi(TAG, "platform=nil return");
            return;
        }
        mActivity.runOnUiThread(new MainActivity$122(name, titleUrl, title, shareText));
    }

    /**
     * Lua: makes the player's QR code for src (with the launcher icon in the middle) under
     * getSDCardDirectory() + "qrcode/"; luaFunc gets the plain code's path ("" on failure).
     */
    public static void createQRCode(String src, int luaFunc) {
        String path = "";
        try {
            if (QrCodeHelper.createQrWithResourceLogo(src, R.drawable.ic_launcher, 400, "my_qrcode.jpg") != null) {
                path = getSDCardDirectory() + "qrcode/my_qrcode.jpg";
            }
        } catch (Exception e) {
            Util.loge(TAG, "createQRCode failed", e);
        }
        actInstance.runOnGLThread(new MainActivity$100(luaFunc, path));
    }

    /** Lua: opens the scanner; luaFunc gets a link it read (MainActivity$102). */
    public static void scanQRCode(int luaFunc) {
        qrScanCallback = luaFunc;
        mActivity.startActivityForResult(new Intent(mActivity, MipcaActivityCapture.class), MipcaActivityCapture.REQUEST_SCAN);
    }

    private static void readSceneIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A link the WiFi key app opens the game with.
        if (intent.getData() != null && mLuaWifiOpneUrlCallback != -1) {
            actInstance.runOnGLThread(new MainActivity$26(actInstance, intent.getData().toString()));
        }
        if (intent.getStringExtra("jsonInfoForPk") != null) {
            jsonInfoForPk = intent.getStringExtra("jsonInfoForPk");
            if (callBackForInvitePk != -1) {
                actInstance.runOnGLThread(new MainActivity$27(actInstance));
            }
        }
        if (intent.getStringExtra("jsonInfoForPush") != null) {
            jsonInfoForPush = intent.getStringExtra("jsonInfoForPush");
            if (callBackForPushToOtherScene != -1) {
                actInstance.runOnGLThread(new MainActivity$28(actInstance));
            }
        }
    }

    /** Lua: gets each link the WiFi key app opens the game with. */
    public static void setWifiOpneUrlCallback(int luaFunc) {
        mLuaWifiOpneUrlCallback = luaFunc;
    }

    /** Lua: gets the PK invite the app was opened with, now or when it arrives. */
    public static void setCallBackForInvitePk(int luaFunc) {
        callBackForInvitePk = luaFunc;
        if (jsonInfoForPk != null) {
            actInstance.runOnGLThread(new MainActivity$27(actInstance));
        }
    }

    /** Lua: gets the scene push the app was opened with, now or when it arrives. */
    public static void setCallBackForPushToOtherScene(int luaFunc) {
        callBackForPushToOtherScene = luaFunc;
        if (jsonInfoForPush != null) {
            actInstance.runOnGLThread(new MainActivity$28(actInstance));
        }
    }

    /** Lua: shows a button that restarts the game (MainActivity$39). */
    public static void showRestartButton(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button button = new Button(mActivity);
                button.setText(text);
                button.setOnClickListener(new MainActivity$39());
                mActivity.addContentView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            }
        });
    }
}
