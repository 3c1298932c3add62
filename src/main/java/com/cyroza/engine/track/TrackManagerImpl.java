/*
 * At init, walks the run config's trackers, starts AppsFlyer for each one named AppsFlyer with its
 * devKey attribute and keeps that tracker, and logs any other name as unsupported. trackEvent then
 * hands each event name to AppsFlyer, and release forgets the kept trackers.
 */
package com.cyroza.engine.track;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.cyroza.engine.PTRunConfig;
import com.cyroza.manager.TrackManager;
import com.cyroza.utils.PTDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the enabled trackers and hands them the events. AppsFlyer is the one tracker supported.
 */
public class TrackManagerImpl implements TrackManager {
	private static final String TAG = "TrackManager";
	private static final String APPSFLYER = "AppsFlyer";

	private final List<TrackerConfig> trackers = new ArrayList<TrackerConfig>();
	private Context context;

	@Override
	public void init(PTRunConfig config) {
		context = config.getContext();
		for (TrackerConfig tracker : config.getTrackerList()) {
			if (APPSFLYER.equals(tracker.getName())) {
				AppsFlyerLib.getInstance().init(tracker.getParams().get("devKey"), null);
				// The cast holds because an Android app's application context is its Application
				// object.
				AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext());
				trackers.add(tracker);
			} else {
				PTDebug.log_warning(TAG, "Unsupported tracker : " + tracker.getName());
			}
		}
	}

	@Override
	public void release() {
		trackers.clear();
	}

	@Override
	public void trackEvent(TrackEvent event) {
		// Every kept tracker is an AppsFlyer one, so the event name goes to AppsFlyer once per
		// kept entry, with no event values.
		for (TrackerConfig tracker : trackers) {
			AppsFlyerLib.getInstance().trackEvent(context, event.getEventName(), null);
		}
	}
}
