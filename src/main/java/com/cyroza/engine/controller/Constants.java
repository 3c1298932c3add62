package com.cyroza.engine.controller;

/**
 * Switches that an integrator sets before init.
 */
public class Constants {
	/**
	 * Starts CyroZaService, which logs the running SDK's settings.
	 */
	public static boolean DEBUG = false;
}
