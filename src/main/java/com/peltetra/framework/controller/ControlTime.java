package com.peltetra.framework.controller;

import android.os.SystemClock;

/**
 * Tells whether a call comes too soon, less than one second after the last call it let through.
 */
public class ControlTime {
    private static final long MIN_INTERVAL_MILLIS = 1000;
    private static final ControlTime INSTANCE = new ControlTime();
    private boolean hasPassed = false;
    private long lastPassedTime;

    public static ControlTime getInstance() {
        return INSTANCE;
    }

    /**
     * True means too soon. Example: a call passes at 0 ms, one at 600 ms is refused, one at 1000
     * ms passes; a refusal does not move the mark.
     */
    public synchronized boolean getCurrentState() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        if (hasPassed && now - lastPassedTime < MIN_INTERVAL_MILLIS) {
            return true;
        }
        hasPassed = true;
        lastPassedTime = now;
        return false;
    }
}
