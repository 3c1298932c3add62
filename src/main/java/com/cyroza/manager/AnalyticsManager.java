package com.cyroza.manager;

/**
 * The analytics part of the platform; its work is the online heartbeat.
 */
public interface AnalyticsManager {
}
