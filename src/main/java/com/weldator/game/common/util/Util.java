package com.weldator.game.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.weldator.game.ddz.MainActivity;
import com.weldator.gamedownload.service.dl.DownloadServiceAppStyle;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Logging, plain HTTP and the small Lua bridges (log callback, WiFi state, app download, image
 * share) shared by the game's classes.
 */
public class Util {
    private static final String TAG = "cocos2d-x debug: Util";

    /** Lua function that receives every log line; -1 while Lua has set none. */
    public static int callBackForLog = -1;

    /** The last WiFi state handed to Lua, as JSON. */
    public static String result_wifi = "";

    /** Lua function told that an app download has started; -1 while none is registered. */
    public static int startDownloadAppCallback = -1;

    public static void logv(String tag, String msg) {
        Log.v(tag, msg);
        toLua(tag, msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
        toLua(tag, msg);
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
        toLua(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
        toLua(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        toLua(tag, msg);
    }

    // A log line goes to Lua only while Lua has set callBackForLog and the game is running.
    private static void toLua(String tag, String msg) {
        if (callBackForLog != -1 && MainActivity.actInstance != null) {
            MainActivity.actInstance.runOnGLThread(new LuaLogNotifier(tag, msg));
        }
    }

    /**
     * HTTP GET of url. Gives the body's bytes, or null when the request fails or the answer is
     * not 200. Every caller passes retry false: the request is made once.
     */
    public static byte[] getDataFromServer(String url, boolean retry) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                logd(TAG, "getDataFromServer " + url + " code=" + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            loge(TAG, "getDataFromServer " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The value under key as a string, or "" when the key is missing or null.
     */
    public static String getJSONString(JSONObject json, String key) {
        try {
            if (json.has(key) && !json.isNull(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
            loge(TAG, "getJSONString " + key, e);
        }
        return "";
    }

    // ---- Called from Lua ----

    /** Lua: every later log line is also sent to luaFunc as "tag:<tag>-----msg=<message>"; -1 stops it. */
    public static void setCallBackForLog(int luaFunc) {
        callBackForLog = luaFunc;
    }

    /**
     * Lua: fills result_wifi with the device's WiFi state and hands it to luaFunc on the GL
     * thread, as {"enabled":0|1,"connected":0|1,"ssid":"...","rssi":n}.
     */
    public static void getResultWifi(int luaFunc) {
        Context context = MainActivity.mContext;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        JSONObject json = new JSONObject();
        try {
            boolean enabled = wifiManager.isWifiEnabled();
            boolean connected = wifiNet != null && wifiNet.isConnected();
            json.put("enabled", enabled ? 1 : 0);
            json.put("connected", connected ? 1 : 0);
            String ssid = "";
            int rssi = 0;
            WifiInfo info = wifiManager.getConnectionInfo();
            if (connected && info != null) {
                ssid = info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
                rssi = info.getRssi();
            }
            json.put("ssid", ssid);
            json.put("rssi", rssi);
        } catch (JSONException e) {
            loge(TAG, "getResultWifi", e);
        }
        result_wifi = json.toString();
        logd(TAG, "getResultWifi " + result_wifi);
        MainActivity.actInstance.runOnGLThread(new WifiResultLuaNotifier(luaFunc));
    }

    /**
     * Lua: downloads the app at url through DownloadServiceAppStyle; the service tells luaFunc
     * (with "") once the download has started.
     */
    public static void startDownloadApp(String url, int luaFunc) {
        startDownloadAppCallback = luaFunc;
        String sdDir = MainActivity.getSDCardDirectory();
        if (sdDir == null || new File(sdDir).getUsableSpace() == 0) {
            MainActivity.mHandler.post(new InsufficientSpaceToast(MainActivity.mContext));
            return;
        }
        Intent intent = new Intent(MainActivity.mContext, DownloadServiceAppStyle.class);
        intent.putExtra("url", url);
        MainActivity.mContext.startService(intent);
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new DownloadAppCallbackRelease());
    }

    /**
     * Lua: shares the image imageFileName to platform "qq", "wx", "qqz" or "wxz" (ShareTask); with
     * cropImage set it is first copied from the app's files to the SD directory.
     */
    public static void shareImage(String imageFileName, String url, String platform, boolean cropImage) {
        MainActivity.actInstance.runOnUiThread(new ShareTask(cropImage, imageFileName, url, platform));
    }

    /**
     * Lua: as shareImage, but with cropImage set the image's top 1/36 and bottom 3/36 are cut off
     * first (CroppedShareTask).
     */
    public static void shareCroppedImage(String imageFileName, String url, String platform, boolean cropImage) {
        MainActivity.actInstance.runOnUiThread(new CroppedShareTask(cropImage, imageFileName, url, platform));
    }

    /** Lua: opens the share picker for the image imageFileName in the SD directory and url. */
    public static void shareImageWithDialog(String url, String imageFileName) {
        MainActivity.actInstance.runOnUiThread(new ShareDialogTask(url, imageFileName));
    }
}
