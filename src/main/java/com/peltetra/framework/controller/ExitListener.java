/*
 * Answers exit() with one of two outcomes, onSdkExit or onGameExit.
 */
package com.peltetra.framework.controller;

public interface ExitListener {
    void onSdkExit();
    void onGameExit();
}
