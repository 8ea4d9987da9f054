// Stand-in for the WiFi-key open-API common library's WKID: a small working replacement that gives
// this installation a random id, made once and kept in shared preferences.
package com.zennora.openapi.common.wkid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class WKID {
    private static final WKID instance = new WKID();

    public static WKID getInstance() {
        return instance;
    }

    public synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("__wkid", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }
}
