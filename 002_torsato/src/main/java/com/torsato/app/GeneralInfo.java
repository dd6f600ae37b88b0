/*
 * Public constants for a 240 by 320 screen size and two web page addresses.
 */
package com.torsato.app;

public class GeneralInfo {
	/**
	 * Constants like these are copied into classes that use them when compiled, so changing one
	 * means recompiling those classes.
	 */
	public static final int SCREEN_WIDTH     = 240;
	public static final int SCREEN_HEIGHT    = 320;
	public static final String mFBLikeURL  = "https://www.facebook.com/pages/ExamplePublisher/000000000000000";
	public static final String mMOREAPPS    = "http://store.ovi.com/publisher/ExamplePublisher/";
}
