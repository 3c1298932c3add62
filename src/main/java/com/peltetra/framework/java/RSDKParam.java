package com.peltetra.framework.java;

import java.util.Map;

/**
 * The one argument of a plugin function: a map, a string or a number.
 */
public class RSDKParam {
    /**
     * There are only three constructors, so the value is a map, a String or a boxed Integer.
     */
    private final Object value;

    public RSDKParam(Map<String, String> value) {
        this.value = value;
    }

    public RSDKParam(String value) {
        this.value = value;
    }

    public RSDKParam(int value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
