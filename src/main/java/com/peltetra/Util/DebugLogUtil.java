package com.peltetra.Util;

import android.content.Context;

import com.cyroza.utils.PTLog;
import com.pridetra.obb.ResourcesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the debug records with the app key to the log server named by the string RSDK_LOG_URL;
 * without that string, or before init, they are only logged.
 */
public class DebugLogUtil {
    private static String sUrl;
    private static String sAppKey;

    public static void init(Context context, String appKey, String appSecret, String privateKey) {
        // A missing RSDK_LOG_URL string gives id 0, which leaves sUrl null and the records
        // log-only.
        int id = ResourcesUtil.getStringId(context, "RSDK_LOG_URL");
        sUrl = id == 0 ? null : context.getString(id);
        sAppKey = appKey;
    }

    public static void logToServer(DebugLog log) {
        try {
            JSONObject record = log.toJSON();
            // Before init sAppKey is null, and JSONObject.put with null leaves the key out.
            record.put("app_key", sAppKey);
            record.put("time", System.currentTimeMillis());
            PTLog.tag("DEBUGLOG").d(record.toString());
            if (sUrl != null) {
                // Whether it is sent also depends on PTNetworkUtil having a context and a
                // connected network.
                PTNetworkUtil.post(sUrl, record.toString());
            }
        } catch (JSONException e) {
            PTLog.tag("DEBUGLOG").e(e.getMessage());
        }
    }
}
