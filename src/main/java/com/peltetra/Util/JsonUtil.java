package com.peltetra.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * A flat JSON object as a map of its values as text; anything else throws JSONException.
     */
    public static Map<String, String> jsonStringToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // A HashMap, so the order of the keys in the JSON is not kept.
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString returns numbers and booleans as text, so {"level":5} maps level to "5".
            map.put(key, object.getString(key));
        }
        return map;
    }
}
