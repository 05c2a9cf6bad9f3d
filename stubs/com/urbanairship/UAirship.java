/*
 * Stand-in for the push service's UAirship, which no package registry serves. It reaches no server:
 * takeOff only makes the PushManager ready for the application.
 */
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

	/** Must be called once from Application.onCreate, before PushManager.shared(). */
	public static void takeOff(Application application) {
		PushManager.init();
	}
}
