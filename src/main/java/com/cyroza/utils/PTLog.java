package com.cyroza.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDKs' logger: every line goes out under the app tag given to init, with the logger's own tag
 * and, between createTraceId and cleanTraceId, the trace id (such as INIT-1) of the flow it belongs to.
 */
public class PTLog {
	private static String appTag = "PTLog";
	private static String traceId;
	private static int traceCount = 0;

	private final String tag;

	private PTLog(String tag) {
		this.tag = tag;
	}

	public static void init(String tag) {
		appTag = tag;
	}

	/**
	 * Synchronized so that two flows never get the same number: INIT twice gives INIT-1, then
	 * INIT-2.
	 */
	public static synchronized void createTraceId(String prefix) {
		traceId = prefix + "-" + (++traceCount);
	}

	public static void cleanTraceId() {
		traceId = null;
	}

	public static PTLog tag(String tag) {
		return new PTLog(tag);
	}

	private String line(String msg) {
		// Copied once, so a cleanTraceId between the check and the use cannot put "null" into the
		// line.
		String trace = traceId;
		return (trace == null ? "" : "[" + trace + "] ") + "[" + tag + "] " + msg;
	}

	public void d(String msg) {
		Log.d(appTag, line(msg));
	}

	public void i(String msg) {
		Log.i(appTag, line(msg));
	}

	public void e(String msg) {
		Log.e(appTag, line(msg));
	}

	public void json(String json) {
		try {
			// Surrounding whitespace is trimmed first, so " [1]" is still printed as an array; bad
			// text is logged as an error.
			String text = json.trim();
			d(text.startsWith("[") ? new JSONArray(text).toString(2) : new JSONObject(text).toString(2));
		} catch (JSONException e) {
			e("Invalid JSON: " + json);
		}
	}
}
