package com.quamelin.smartlaser;

/**
 * Scale of the screens: sizes are given in pixels of a 720-pixel-wide design and multiplied by
 * ratio, e.g. 1.5 on a 1080-pixel-wide screen.
 */
public class ScreenUtility {
	/** The screen width over the design width; FrontActivity sets it when the app starts. */
	static float ratio = 1;
}
