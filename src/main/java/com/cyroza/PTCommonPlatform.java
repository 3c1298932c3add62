/*
 * Keeps one process-wide Context: each init call replaces the static instance with a new one, and
 * getInstance returns null until init has run.
 */
package com.cyroza;

import android.content.Context;

import com.cyroza.utils.PTNotProguard;

public class PTCommonPlatform implements PTNotProguard {
	private Context context;
	private static PTCommonPlatform instance;

	private PTCommonPlatform(Context context) {
		this.context = context;
	}

	public static PTCommonPlatform getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new PTCommonPlatform(context);
	}

	public Context getContext() {
		return context;
	}

}
