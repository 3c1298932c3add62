/*
 * Sends a named event with its string map to the type-4 plugin with the given id.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.PluginWrapper;

import java.util.Map;

/**
 * The analytics plugins (type 4).
 */
public class RSDKAnalytics {
    private static final RSDKAnalytics INSTANCE = new RSDKAnalytics();

    public static RSDKAnalytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String pluginId, String eventName, Map<String, String> params) {
        // The call goes straight to PluginWrapper, without RSDKPluginType's id check or its
        // missing-plugin log.
        PluginWrapper.callFunction(PluginWrapper.getPlugin(4, pluginId), "logEvent", eventName, params);
    }
}
