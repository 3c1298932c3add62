package com.peltetra.framework.controller;

/**
 * Lifecycle calls that came before init succeeded, to be replayed once the plugins are loaded.
 */
public class RSDKStatus {
    /**
     * Static flags, shared by the whole process; both start false, so nothing is replayed unless
     * one is set.
     */
    public static boolean isNeedCallStart = false;
    public static boolean isNeedCallResume = false;
}
