/*
 * Copies both BI agent addresses from the run config. The getters return null until setHostAddress
 * runs, so it must run before the first record is sent.
 */
package com.cyroza.network;

import com.cyroza.engine.PTRunConfig;

/**
 * The BI agent addresses of the running config.
 */
public class NetworkUtil {
	private static String biagent;
	private static String biagent_backup;

	public static void setHostAddress(PTRunConfig config) {
		biagent = config.getBiagent();
		biagent_backup = config.getBiagent_backup();
	}

	public static String getBiagent() {
		return biagent;
	}

	public static String getBiagent_backup() {
		return biagent_backup;
	}
}
