package com.weldator.game.ddz;

import com.weldator.game.common.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a JSON object text into a HashMap: strings, numbers and booleans as they are, nested
 * objects as maps, arrays as lists, JSON null as null. A text that is no JSON object gives an
 * empty map.
 */
class JsonMapParser {

    public HashMap<String, Object> parse(String text) {
        try {
            return toMap(new JSONObject(text));
        } catch (JSONException e) {
            Util.loge("cocos2d-x debug: MainActivity", "JsonMapParser parse failed: " + text, e);
            return new HashMap<String, Object>();
        }
    }

    private HashMap<String, Object> toMap(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
