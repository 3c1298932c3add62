package com.peltetra.framework.java;

/**
 * Called by a plugin when the value of an asynchronous string function is ready.
 */
public interface RSDKCustomFunctionListener {
    /**
     * Passed to callStringFunction; the code and msg come from the plugin.
     */
    void onCallBack(int code, String msg);
}
