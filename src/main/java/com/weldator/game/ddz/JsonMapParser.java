package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a JSON object text into a HashMap: each value as org.json gives it, JSON null as null. A
 * text that is no JSON object gives an empty map.
 */
class JsonMapParser {

    public HashMap<String, Object> parse(String text) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.isNull(key) ? null : json.get(key));
            }
        } catch (JSONException e) {
            Util.loge("cocos2d-x debug: MainActivity", "JsonMapParser parse failed: " + text, e);
        }
        return map;
    }
}
