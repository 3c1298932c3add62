package com.peltetra.framework.java;

import com.peltetra.framework.PluginWrapper;

import java.util.Map;

/**
 * The IAP plugins (type 1). One payment runs at a time: another asked for during it is answered
 * with code 1 until resetPayState() ends it.
 */
public class RSDKIAP extends RSDKPluginType {
    private static final RSDKIAP INSTANCE = new RSDKIAP();
    private boolean mPaying = false;

    private RSDKIAP() {
        super(1);
    }

    public static RSDKIAP getInstance() {
        return INSTANCE;
    }

    /**
     * Must be called when a payment ends, or every later payment is refused with code 1.
     */
    public void resetPayState() {
        mPaying = false;
    }

    public void payForProduct(String pluginId, Map<String, String> productInfo) {
        pay(plugin(pluginId), productInfo);
    }

    /**
     * With no id, plugin(null) gives the type's first plugin.
     */
    public void payForProduct(Map<String, String> productInfo) {
        pay(plugin(null), productInfo);
    }

    private void pay(Object plugin, Map<String, String> productInfo) {
        // With no plugin, nothing is reported and mPaying stays as it was.
        if (plugin == null) {
            return;
        }
        if (mPaying) {
            report(1, "a payment is in progress");
            // The listener ends the pay state on every callback; this refusal must not end the payment in progress.
            mPaying = true;
            return;
        }
        // Set before the plugin is called, so a request that arrives during the call is already
        // refused.
        mPaying = true;
        PluginWrapper.callFunction(plugin, "payForProduct", productInfo);
    }
}
