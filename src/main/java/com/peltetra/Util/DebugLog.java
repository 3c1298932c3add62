package com.peltetra.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One debug record: the SDK call, the error it met ("" for none) and its parameters.
 */
public class DebugLog {
    private final String action;
    private final String error;
    private final String param;

    public DebugLog(String action, String error, String param) {
        this.action = action;
        this.error = error;
        this.param = param;
    }

    /**
     * Package-private; DebugLogUtil adds the app key and the time to the object this returns.
     */
    JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", action);
        json.put("error", error);
        json.put("param", param);
        return json;
    }
}
