/*
 * Stand-in for the push service's PushManager, which no package registry serves. It reaches no
 * server and delivers no push; it keeps the receiver class that push intents go to and whether push
 * is enabled.
 */
package com.urbanairship.push;

public class PushManager {

	/** The action of the intent sent to the intent receiver when the user opens a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";

	private static PushManager shared;
	private Class<?> intentReceiver;
	private boolean pushEnabled;

	/** Called by UAirship.takeOff. */
	public static void init() {
		shared = new PushManager();
	}

	public static PushManager shared() {
		if (shared == null) {
			throw new IllegalStateException("UAirship.takeOff must be called first");
		}
		return shared;
	}

	public static void enablePush() {
		shared().pushEnabled = true;
	}

	public void setIntentReceiver(Class<?> receiver) {
		intentReceiver = receiver;
	}

	public Class<?> getIntentReceiver() {
		return intentReceiver;
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}
}
