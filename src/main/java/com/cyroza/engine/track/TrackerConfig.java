package com.cyroza.engine.track;

import java.util.Map;

/**
 * An enabled tracker from the run config: its tag name and attributes.
 */
public class TrackerConfig {
	private final String name;
	private final Map<String, String> params;

	/**
	 * Keeps the given map itself; getParams returns that same map.
	 */
	public TrackerConfig(String name, Map<String, String> params) {
		this.name = name;
		this.params = params;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
