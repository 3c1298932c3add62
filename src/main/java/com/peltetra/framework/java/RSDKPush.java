/*
 * Sends each push call to every registered type-5 plugin in turn.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.PluginWrapper;

import java.util.ArrayList;

/**
 * The push plugins (type 5); each call goes to every one of them.
 */
public class RSDKPush extends RSDKPluginType {
    private static final RSDKPush INSTANCE = new RSDKPush();

    private RSDKPush() {
        super(5);
    }

    public static RSDKPush getInstance() {
        return INSTANCE;
    }

    /**
     * Passing args on as the array itself gives each plugin the same arguments, not an array
     * wrapped in another array. An empty id list means nothing is called.
     */
    private void callEach(String functionName, Object... args) {
        for (String pluginId : getPluginId()) {
            call(pluginId, functionName, args);
        }
    }

    /**
     * No listener is passed here, so results come back only through the listener set on this type.
     */
    public void startPush() {
        callEach("startPush");
    }

    public void closePush() {
        callEach("closePush");
    }

    public void setAlias(String alias) {
        callEach("setAlias", alias);
    }

    public void delAlias(String alias) {
        callEach("delAlias", alias);
    }

    public void setTags(ArrayList<String> tags) {
        callEach("setTags", tags);
    }

    public void delTags(ArrayList<String> tags) {
        callEach("delTags", tags);
    }
}
