package com.cyroza.engine.thirdplatform;

import java.util.Map;

/**
 * An enabled third platform from the run config: its tag name and attributes.
 */
public class ThirdPlatformConfig {
	private final String platformCode;
	private final Map<String, String> attributes;

	/**
	 * Keeps the given map itself, so later changes to it show through getAttributes.
	 */
	public ThirdPlatformConfig(String platformCode, Map<String, String> attributes) {
		this.platformCode = platformCode;
		this.attributes = attributes;
	}

	public String getPlatformCode() {
		return platformCode;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
