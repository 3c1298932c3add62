package com.peltetra.framework.java;

/**
 * How a plugin reports a result: a code of its type's callback table and a message.
 */
public interface RSDKListener {
    /**
     * Called by a plugin; RSDK forwards the call to the listener set on the plugin's type.
     */
    void onCallBack(int code, String msg);
}
