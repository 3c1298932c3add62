package com.cyroza.utils;

import android.util.Log;

/**
 * The tracker SDK's warnings, and its operation traces while debug is on.
 */
public class PTDebug {
	private static final String TAG = "PTDebug";

	public static boolean debug = false;

	public static void log_warning(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void log_warning(String msg) {
		Log.w(TAG, msg);
	}

	public static void log_warning(Exception e) {
		Log.w(TAG, e);
	}

	/**
	 * Only traces depend on debug; the warnings above are always logged.
	 */
	public static void log_operation(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
}
