/*
 * Sends share content, as a string map, to a type-2 plugin named by id, or, without an id, to
 * whatever plugin a null id resolves to.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.PluginWrapper;

import java.util.Map;

/**
 * The share plugins (type 2).
 */
public class RSDKShare extends RSDKPluginType {
    private static final RSDKShare INSTANCE = new RSDKShare();

    private RSDKShare() {
        super(2);
    }

    public static RSDKShare getInstance() {
        return INSTANCE;
    }

    public void share(String pluginId, Map<String, String> info) {
        call(pluginId, "share", info);
    }

    public void share(Map<String, String> info) {
        // A null id goes to plugin() directly, skipping call(), which would refuse it.
        PluginWrapper.callFunction(plugin(null), "share", info);
    }
}
