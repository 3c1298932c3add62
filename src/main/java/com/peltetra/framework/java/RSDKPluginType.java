/*
 * Gives the per-type singletons a shared way to look up and call plugins through PluginWrapper by
 * type number and plugin id. RSDK finds the singleton for a type through ofType and forwards each
 * plugin report to it, and report hands that report to the listener the game set. Calls that name
 * a plugin pass through call, which refuses a missing id before PluginWrapper is reached.
 */
package com.peltetra.framework.java;

import com.cyroza.utils.PTLog;
import com.peltetra.framework.PluginWrapper;

import java.util.ArrayList;

/**
 * The calls common to the plugins of one type: its listener, its plugin ids and the custom
 * functions. A call names its plugin by id; an unknown id or function is logged and does nothing,
 * and a string function then returns "".
 */
public abstract class RSDKPluginType {
    private final int mType;
    private RSDKListener mListener;

    RSDKPluginType(int type) {
        mType = type;
    }

    /**
     * Maps a type number to its singleton. Type 4 and any unlisted number return null, so RSDK
     * drops reports from such plugins.
     */
    static RSDKPluginType ofType(int type) {
        switch (type) {
            case 0:
                return RSDKUser.getInstance();
            case 1:
                return RSDKIAP.getInstance();
            case 2:
                return RSDKShare.getInstance();
            case 3:
                return RSDKSocial.getInstance();
            case 5:
                return RSDKPush.getInstance();
            default:
                return null;
        }
    }

    /**
     * Each type holds one listener; setting it again replaces the old one, and setting null turns
     * reports back into log lines.
     */
    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /**
     * With no listener set, the report is logged and lost, not queued for a listener set later.
     */
    void report(int code, String msg) {
        if (mListener == null) {
            PTLog.tag("PLUGIN").e("no listener for type " + mType + ", code " + code);
        } else {
            mListener.onCallBack(code, msg);
        }
    }

    /**
     * A lookup that finds nothing is logged, but the null is still returned to the caller.
     */
    Object plugin(String pluginId) {
        Object plugin = PluginWrapper.getPlugin(mType, pluginId);
        if (plugin == null) {
            PTLog.tag("PLUGIN").e("no plugin of type " + mType + " with id " + pluginId);
        }
        return plugin;
    }

    /**
     * A call that names a plugin: an empty or null id names none.
     */
    Object call(String pluginId, String functionName, Object... args) {
        // A null or empty id stops here and returns null, which the string variants turn into ""
        // through asString.
        if (pluginId == null || pluginId.isEmpty()) {
            PTLog.tag("PLUGIN").e("no plugin id for " + functionName);
            return null;
        }
        // Even a non-empty id may get null from plugin(), and that null is passed on to
        // PluginWrapper.callFunction.
        return PluginWrapper.callFunction(plugin(pluginId), functionName, args);
    }

    public ArrayList<String> getPluginId() {
        return PluginWrapper.getPluginIdList(mType);
    }

    public boolean isFunctionSupported(String pluginId, String functionName) {
        // A null id gives false without a lookup; an empty id is not refused here and goes on to
        // PluginWrapper.
        return pluginId != null && PluginWrapper.isFunctionSupported(PluginWrapper.getPlugin(mType, pluginId), functionName);
    }

    public void callFunction(String pluginId, String functionName) {
        call(pluginId, functionName);
    }

    public void callFunction(String pluginId, String functionName, RSDKParam param) {
        call(pluginId, functionName, param);
    }

    public String callStringFunction(String pluginId, String functionName) {
        return asString(call(pluginId, functionName));
    }

    public String callStringFunction(String pluginId, String functionName, RSDKParam param) {
        return asString(call(pluginId, functionName, param));
    }

    public String callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener) {
        return asString(call(pluginId, functionName, listener));
    }

    /**
     * The listener is passed before the param, so the plugin receives its arguments in the order
     * listener, then param.
     */
    public String callStringFunction(String pluginId, String functionName, RSDKCustomFunctionListener listener, RSDKParam param) {
        return asString(call(pluginId, functionName, listener, param));
    }

    private static String asString(Object result) {
        // A non-null result becomes text through toString, so a returned Integer 7 becomes "7";
        // null becomes "".
        return result == null ? "" : result.toString();
    }
}
