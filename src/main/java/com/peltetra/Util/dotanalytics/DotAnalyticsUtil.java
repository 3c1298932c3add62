/*
 * Each dot is a JSON object with its kind ("event" for SDK steps, "game_event" for game events),
 * name, value, package name and time. It is always logged, and posted through PTNetworkUtil only
 * when init found a URL. init must run first: it also starts PTNetworkUtil, without which every
 * post counts as unreachable.
 */
package com.peltetra.Util.dotanalytics;

import android.content.Context;

import com.cyroza.utils.PTLog;
import com.peltetra.Util.PTNetworkUtil;
import com.pridetra.obb.ResourcesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a dot for each SDK step and game event to the server named by the string RSDK_DOT_URL;
 * without that string, or before init, the dots are only logged.
 */
public class DotAnalyticsUtil {
    private static final DotAnalyticsUtil INSTANCE = new DotAnalyticsUtil();
    private String mUrl;
    private String mPackageName;

    public static DotAnalyticsUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Without this, PTNetworkUtil has no context and drops every dot as unreachable.
        PTNetworkUtil.init(context);
        int id = ResourcesUtil.getStringId(context, "RSDK_DOT_URL");
        // An id of 0 means the app has no string of that name, and dots are then only logged.
        mUrl = id == 0 ? null : context.getString(id);
        mPackageName = context.getPackageName();
    }

    public void sendDotAnalyticsToServer(String event, String data) {
        send("event", event, data);
    }

    public void sendGameEventDotAnalyticsToServer(String gameEventName, String gameEventValue) {
        send("game_event", gameEventName, gameEventValue);
    }

    private void send(String kind, String name, String value) {
        try {
            JSONObject dot = new JSONObject();
            dot.put("kind", kind);
            dot.put("name", name);
            dot.put("value", value);
            // Before init mPackageName is null; Android's org.json removes a key put with null, so
            // such dots have no package field, and a null value is likewise left out.
            dot.put("package", mPackageName);
            dot.put("time", System.currentTimeMillis());
            PTLog.tag("DOT").d(dot.toString());
            if (mUrl != null) {
                PTNetworkUtil.post(mUrl, dot.toString());
            }
        } catch (JSONException e) {
            PTLog.tag("DOT").e(e.getMessage());
        }
    }
}
