/*
 * Adds event tracking to the Manager lifecycle; an event carries only its name.
 */
package com.cyroza.manager;

import com.cyroza.engine.manager.Manager;

/**
 * Hands events to the enabled trackers.
 */
public interface TrackManager extends Manager {
	void trackEvent(TrackEvent event);

	static class TrackEvent {
		private final String eventName;

		public TrackEvent(String eventName) {
			this.eventName = eventName;
		}

		public String getEventName() {
			return eventName;
		}
	}
}
