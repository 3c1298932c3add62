package com.peltetra.framework;

/**
 * Told once the plugin system has created and registered every listed plugin.
 */
public interface LoadPluginCallback {
    /**
     * Takes no arguments; the registered ids come from PluginWrapper.getPluginIdList.
     */
    void loadEnd();
}
