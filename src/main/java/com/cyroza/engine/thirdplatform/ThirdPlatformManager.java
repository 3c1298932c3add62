/*
 * Copies the run config's enabled third platforms into a list on init and empties it on release.
 */
package com.cyroza.engine.thirdplatform;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.manager.Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the third platforms that the run config enables.
 */
public class ThirdPlatformManager implements Manager {
	private final List<ThirdPlatformConfig> thirdPlatforms = new ArrayList<ThirdPlatformConfig>();

	@Override
	public void init(PTRunConfig config) {
		// Appends, so a second init without a release in between holds each platform twice.
		thirdPlatforms.addAll(config.getThirdPlatformList());
	}

	@Override
	public void release() {
		thirdPlatforms.clear();
	}
}
