/*
 * Wraps the YSDK platform SDK for the game's activity. doSdkInit must run first: it registers the
 * activity with the SDK, opens the "login" preferences, installs the user and crash listeners, and
 * only then hands the launch intent to the SDK. The lifecycle methods pass activity callbacks
 * straight through. doTecentPay starts a recharge. getDataToLua reads the stored login record into
 * static fields and returns them as one JSON string.
 */
package com.weldator.game.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.weldator.game.common.util.Util;
import com.weldator.game.ddz.MainActivity;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkUtils {
	static String TAG = "cocos_YsdkUtils";;
	public static SharedPreferences loginSp;
	public static String loginUserType;
	/**
	 * Login values shared as static state. openid, pf and type are never assigned in this class,
	 * so getDataToLua sends whatever other code last stored, starting from empty strings.
	 */
	public static String openid = "";
	public static String pf = "";
	public static String pfkey = "";
	public static String accessToken = "";
	public static String payToken = "";
	public static String userOpenId = "";
	public static String type = "";

	public static String mUserInfo = "";
	/**
	 * Filled by getDataToLua from the record's token list. Each keeps its previous value when a
	 * record has no token of that type.
	 */
	private static String Token_QQ_Access = "";
	private static String Token_QQ_Pay = "";



	public static void doSdkActivityResult(int requestCode, int resultCode,
										   Intent intent) {

		YSDKApi.onActivityResult(requestCode, resultCode, intent);
	}

	public static void doSdkInit(Activity act) {
		Util.logi(TAG, "doSdkInit");
		YSDKApi.onCreate(act);
		// loginSp stays null until this runs.
		loginSp = act.getSharedPreferences("login", Context.MODE_PRIVATE);
		YsdkUtils.doSdkSetUserListener();
		YsdkUtils.setSdkBuglyListener();
		// The intent is handled after the listeners are registered, so any callback it produces
		// reaches them.
		YSDKApi.handleIntent(act.getIntent());
	}

	public static void doSdkLogin(ePlatform pf) {
		Util.logi(TAG, "doSdkLogin:"+pf+">>"+ePlatform.QQ+"<<"+ePlatform.WX);
		YSDKApi.login(pf);
	}

	public static void doSdkLogout() {
		Util.logi(TAG, "doSdkLogout");
		YSDKApi.logout();
	}

	public static void doSdkOnDestroy(Activity act) {
		YSDKApi.onDestroy(act);
	}

	public static void doSdkOnPause(Activity act) {
		YSDKApi.onPause(act);
	}

	public static void doSdkOnRestart(Activity act) {
		YSDKApi.onRestart(act);
	}

	public static void doSdkOnResume(Activity act) {
		YSDKApi.onResume(act);
	}

	public static void doSdkOnStop(Activity act) {
		YSDKApi.onStop(act);
	}

	public static void doSdkSetUserListener(){
		YSDKApi.setUserListener(new YsdkUserListener());
	}

	public static void doSdkhandleIntent(Intent intent){
		YSDKApi.handleIntent(intent);
	}

	public static void doTecentPay(MainActivity.PayObject obj, MainActivity.PayCallLuaFuncObject luaCallback) {
			int waresid = 1;
			// The price is scaled by 10 and truncated to an int: 6.0 gives "60", and 0.99 gives
			// 9.9, which becomes "9".
			double pr = obj.price * 10.0;
			String payname = obj.payname;
			String exorderno = obj.exorderno;
			waresid = obj.waresid;
			Util.logv(TAG, "doTecentPay="+obj.toString());
			String price = String.valueOf((int)pr);
			Util.logd(TAG, "doTecentPay price"+price);

			
			// The item icon is decoded from resources and re-encoded as PNG bytes because recharge
			// takes the image as a byte array.
			Bitmap buyItemBitmap = BitmapFactory.decodeResource(
					MainActivity.mActivity.getResources(), R.drawable.img_zuanshi);

			ByteArrayOutputStream Bitmap2Stream = new ByteArrayOutputStream();
			buyItemBitmap.compress(Bitmap.CompressFormat.PNG, 100, Bitmap2Stream);
			byte[] bitmapBytes = Bitmap2Stream.toByteArray();
			String zone_id = "1";
			// The zone is fixed at "1", and the payment result is delivered to a
			// PayResultForwarder built around the Lua callback.
			YSDKApi.recharge(zone_id, price, false, bitmapBytes, "ysdkExt", new PayResultForwarder(luaCallback));


		}

	
	public static String getDataToLua()
	{
		Util.logd(TAG, "getDataToLua ");
		UserLoginRet ret = new UserLoginRet();
		// getLoginRecord fills the empty UserLoginRet in place with the currently stored login.
		YSDKApi.getLoginRecord(ret);
		pfkey = ret.pf_key;
		accessToken = ret.getAccessToken();
		payToken = ret.getPayToken();
		// Later tokens of the same type overwrite earlier ones, and types other than 1 and 2 are
		// ignored.
		for (int i = 0; i < ret.token.size(); ++i)
		{
			UserToken userToken = ret.token.get(i);
			// token type 1: QQ access token, 2: QQ pay token
			switch (userToken.type)
			{
				case 1:
				{
					Token_QQ_Access = userToken.value;
				}
				break;
				case 2:
				{
					Token_QQ_Pay = userToken.value;
				}
				break;
			}
		}
		Util.logd(TAG, "getDataToLua pfkey loaded");

		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("openid", openid);
			jsonObject.put("pf", pf);
			jsonObject.put("pfkey", pfkey);
			jsonObject.put("Token_QQ_Access", Token_QQ_Access);
			jsonObject.put("Token_QQ_Pay", Token_QQ_Pay);
			jsonObject.put("type", type);
			jsonObject.put("accessToken", accessToken);
			jsonObject.put("payToken", payToken);

		} catch (JSONException e)
		{
			// On a JSONException the object keeps the keys put so far and is still serialised and
			// returned.
			e.printStackTrace();
		}

		String json = jsonObject.toString();
		Util.logd(TAG, "getDataToLua json length="+json.length());
		return json;

	}

	public static String getTecentLoginState() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		Util.logd(TAG, "getTecentLoginState ret"+ret.toString());
		String open_id = ret.open_id;
		// Callers get an empty string rather than null when no login is recorded.
		if (TextUtils.isEmpty(open_id)) {
			open_id = "";
		}
		return open_id;
	}

	public static void setClickBtLogin(boolean isClick){
		if(isClick){
			// mLoginState is written before the message is sent, so the handler sees the new state
			// when it runs.
			MainActivity.mLoginState = 1;
	        MainActivity.loginHandler.sendEmptyMessage(9);
	        
		}else{
			MainActivity.mLoginState = 3;
	        MainActivity.loginHandler.sendEmptyMessage(8);
		}
		
	}

	public static void setSdkBuglyListener(){
		Util.logi(TAG, "setSdkBuglyListener");
		YSDKApi.setBuglyListener(new BuglyCrashExtListener());
	}

}
