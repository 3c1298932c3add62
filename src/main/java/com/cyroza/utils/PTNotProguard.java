package com.cyroza.utils;

/**
 * Marks the classes whose names an app must keep when it shrinks its code.
 */
public interface PTNotProguard {
}
