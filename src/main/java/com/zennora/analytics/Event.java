package com.zennora.analytics;

import android.content.Context;
import android.os.Build;

import com.weldator.game.config.GameConfig;
import com.zennora.openapi.common.utils.WkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One event in the form it is uploaded in: funId, cts (ms), sid, seq, ext (the params as a JSON
 * string), and the app's vName, vCode, sdk and chid.
 */
final class Event {
    final long seq;
    final String json;
    /** the row in EventStore, -1 for an event not read from there */
    final long rowId;

    Event(Context context, String funId, Map<String, String> params, long time, long seq, String sid) {
        this.seq = seq;
        this.rowId = -1;
        JSONObject object = new JSONObject();
        try {
            object.put("funId", funId);
            object.put("cts", String.valueOf(time));
            object.put("sid", sid);
            object.put("seq", String.valueOf(seq));
            object.put("ext", (params == null ? new JSONObject() : new JSONObject(params)).toString());
            object.put("vName", WkUtils.getVersionName(context));
            object.put("vCode", String.valueOf(WkUtils.getVersionCode(context)));
            object.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
            object.put("chid", GameConfig.channelType);
        } catch (JSONException e) {
            WkLog.e(e);
        }
        this.json = object.toString();
    }

    Event(long rowId, long seq, String json) {
        this.rowId = rowId;
        this.seq = seq;
        this.json = json;
    }

    /** a fresh object each time, null when the stored text is no JSON */
    JSONObject toJson() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            WkLog.e(e);
            return null;
        }
    }
}
