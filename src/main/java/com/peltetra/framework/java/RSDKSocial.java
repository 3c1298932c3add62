package com.peltetra.framework.java;

import com.peltetra.framework.PluginWrapper;

import java.util.Map;

/**
 * The social plugins (type 3): friends, own profile and invitations.
 */
public class RSDKSocial extends RSDKPluginType {
    private static final RSDKSocial INSTANCE = new RSDKSocial();

    private RSDKSocial() {
        super(3);
    }

    public static RSDKSocial getInstance() {
        return INSTANCE;
    }

    /**
     * Calls the function of the type's first plugin.
     */
    public void callFunction(String functionName, RSDKParam param) {
        // Unlike the inherited callFunction, this one needs no id; if there is no social plugin,
        // plugin(null) logs that.
        PluginWrapper.callFunction(plugin(null), functionName, param);
    }

    /**
     * An empty or null id is logged, and nothing is sent.
     */
    public void inviteFriend(String pluginId, Map<String, String> info) {
        call(pluginId, "inviteFriend", info);
    }

    public void inviteFriend(Map<String, String> info) {
        PluginWrapper.callFunction(plugin(null), "inviteFriend", info);
    }
}
