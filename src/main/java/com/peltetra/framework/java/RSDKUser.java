/*
 * Singleton wrapper for the type 0 plugins: each method forwards a plugin id, a method name and
 * any argument to the inherited call.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.GameUserInfo;

/**
 * The user plugins (type 0): login, account and the custom user functions.
 */
public class RSDKUser extends RSDKPluginType {
    private static final RSDKUser INSTANCE = new RSDKUser();

    private RSDKUser() {
        super(0);
    }

    public static RSDKUser getInstance() {
        return INSTANCE;
    }

    public void login(String pluginId) {
        call(pluginId, "login");
    }

    public void login(String pluginId, String serverId) {
        call(pluginId, "login");
    }

    /**
     * Static, so callers need no instance; the call goes through the shared INSTANCE.
     */
    public static void setGameUserInfo(String pluginId, GameUserInfo gameUserInfo) {
        INSTANCE.call(pluginId, "setGameUserInfo", gameUserInfo);
    }
}
