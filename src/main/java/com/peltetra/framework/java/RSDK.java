/*
 * Builds the channel's plugins when initPluginSystem runs and registers each with PluginWrapper
 * under its type and id. Each plugin's reports are routed to the RSDKPluginType singleton of its
 * type. The Context from that call is kept in a static field for the id lookups, which return ""
 * until it is set. setDebug must run before initPluginSystem for the load logs to appear.
 */
package com.peltetra.framework.java;

import android.content.Context;

import com.cyroza.utils.PTLog;
import com.peltetra.framework.PluginWrapper;
import com.pridetra.obb.ResourcesUtil;

/**
 * Loads the channel's plugins. The string array RSDK_PLUGINS lists them as "type id class"; each
 * class is made as new X(Context, RSDKListener), its listener reporting to the listener set on its
 * type. The strings RSDK_CHANNEL_APP_ID and RSDK_SUB_APP_ID hold the channel's ids.
 */
public class RSDK {
    private static final String TAG = "RSDK";
    private static final RSDK INSTANCE = new RSDK();
    private static Context sContext;
    private static boolean sDebug = false;

    public static RSDK getInstance() {
        return INSTANCE;
    }

    public void initPluginSystem(Context context, String appKey, String appSecret, String privateKey, String extra) {
        sContext = context;
        // getIdentifier returns 0 when the array is absent; the loop then runs over an empty
        // array, and only loadEnd fires.
        int arrayId = context.getResources().getIdentifier("RSDK_PLUGINS", "array", context.getPackageName());
        String[] entries = arrayId == 0 ? new String[0] : context.getResources().getStringArray(arrayId);
        for (String entry : entries) {
            // The entry is split on runs of whitespace, so "2 main pkg.SharePlugin" gives three
            // parts. An entry with fewer than three parts throws ArrayIndexOutOfBoundsException,
            // and a non-numeric type throws NumberFormatException; both are caught below, so only
            // that entry is skipped.
            String[] parts = entry.trim().split("\\s+");
            try {
                final int type = Integer.parseInt(parts[0]);
                Object plugin = Class.forName(parts[2]).getConstructor(Context.class, RSDKListener.class)
                        .newInstance(context, new RSDKListener() {
                            @Override
                            public void onCallBack(int code, String msg) {
                                // The type is looked up at each callback, not at load. Types with
                                // no case in ofType, such as 4, get null, and their reports are
                                // dropped.
                                RSDKPluginType pluginType = RSDKPluginType.ofType(type);
                                if (pluginType != null) {
                                    pluginType.report(code, msg);
                                }
                            }
                        });
                // Registration only happens after construction succeeds, so a plugin whose
                // constructor throws is never registered.
                PluginWrapper.registerPlugin(type, parts[1], plugin);
                if (sDebug) {
                    PTLog.tag(TAG).d("loaded plugin " + entry);
                }
            } catch (Exception e) {
                PTLog.tag(TAG).e("cannot load plugin " + entry + " : " + e);
            }
        }
        // This runs after the loop whatever each entry did, so it fires even when no plugin
        // loaded.
        PluginWrapper.loadPluginCallback.loadEnd();
    }

    public void release() {
        PluginWrapper.unloadPlugins();
    }

    public void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static String getChannelAppId() {
        return getString("RSDK_CHANNEL_APP_ID");
    }

    public static String getSubAppId() {
        return getString("RSDK_SUB_APP_ID");
    }

    private static String getString(String name) {
        if (sContext == null) {
            return "";
        }
        // An id of 0 means the string resource is missing, which gives "" rather than an
        // exception.
        int id = ResourcesUtil.getStringId(sContext, name);
        return id == 0 ? "" : sContext.getString(id);
    }
}
