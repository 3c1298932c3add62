package com.cyroza.engine.manager;

import com.cyroza.engine.PTRunConfig;

/**
 * A part of the SDK that PTController starts with the run config and stops on release.
 */
public interface Manager {
	/**
	 * Each shown manager keeps what init adds until release clears it.
	 */
	void init(PTRunConfig config);

	void release();
}
