package com.cyroza.engine.manager.impl;

import com.cyroza.engine.controller.PTController;
import com.cyroza.manager.AnalyticsManager;

/**
 * Sends the online heartbeat, an action 1 record, every mIntervalMillis while the activity runs:
 * PTPlatform.onActivityResume posts mRunnable and onActivityStop removes it.
 */
public class AnalyticsManagerImpl implements AnalyticsManager {
	public static Runnable mRunnable;
	public static long mIntervalMillis;

	public AnalyticsManagerImpl() {
		// 60 * 1000 = 60000 ms, one heartbeat a minute.
		mIntervalMillis = 60 * 1000L;
		mRunnable = new Runnable() {
			@Override
			public void run() {
				PTController.getInstance().getStatisticManager().sendActionInfo(1, null);
				// Reposting after each send keeps a single pending heartbeat, spaced by
				// mIntervalMillis.
				PTController.mainThreadHandler.postDelayed(this, mIntervalMillis);
			}
		};
	}
}
