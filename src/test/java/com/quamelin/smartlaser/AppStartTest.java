/*
 * Starts the app under Robolectric the way the launcher does and checks what the user meets first.
 * launch() turns the manifest's launch intent into an activity class and drives it through setup;
 * MainScreen reuses it to reach the main screen. The first test checks the push setup, prints the
 * visible texts of the first screen, then clicks its two buttons and reads the intents they start.
 * The second test feeds the registered push receiver two broadcasts and checks that only the
 * opened-notification one starts an activity.
 */
package com.quamelin.smartlaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as the phone starts it: App takes off, the launcher intent of the manifest opens the
 * first screen, and what it shows is printed (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Starts the manifest's MAIN/LAUNCHER activity. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class name comes from the manifest at run time, so changing the MAIN/LAUNCHER
		// activity needs no edit here; forName fails if the class is missing, asSubclass if it is
		// not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() creates, starts, resumes and shows the activity, so its views can be clicked
		// right away.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void appStartsOnTheFirstScreen() throws Exception {
		assertEquals(IntentReceiver.class, PushManager.shared().getIntentReceiver());
		assertTrue(PushManager.shared().isPushEnabled());
		Activity front = launch();
		assertTrue(front instanceof FrontActivity);
		System.out.println("The first screen shows:");
		print(front.getWindow().getDecorView(), "  ");

		front.findViewById(R.id.buttonPointer).performClick();
		// getNextStartedActivity takes the intent off the queue, so the Presenter click below is
		// read on its own.
		Intent pointer = shadowOf(front).getNextStartedActivity();
		assertEquals(baseActivity2.class.getName(), pointer.getComponent().getClassName());
		// The default -1 tells a missing extra apart from page 0.
		assertEquals(0, pointer.getIntExtra("Page_Number", -1));
		front.findViewById(R.id.buttonPresenter).performClick();
		assertEquals(1, shadowOf(front).getNextStartedActivity().getIntExtra("Page_Number", -1));
	}

	@Test
	public void openedPushNotificationBringsUpTheFirstScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The receiver is built by reflection from whichever class PushManager holds, through its
		// no-argument constructor.
		BroadcastReceiver receiver = (BroadcastReceiver) PushManager.shared().getIntentReceiver().newInstance();
		receiver.onReceive(context, new Intent("com.urbanairship.push.PUSH_RECEIVED"));
		// A push that is only received is just logged; null means no activity was started.
		assertEquals(null, shadowOf((android.app.Application) context).getNextStartedActivity());
		receiver.onReceive(context, new Intent(PushManager.ACTION_NOTIFICATION_OPENED));
		Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
		assertEquals(FrontActivity.class.getName(), started.getComponent().getClassName());
		// The start comes from an application context, not from an activity, so the new-task flag
		// has to be set on the intent.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/**
	 * Walks the tree depth first; a view that is not VISIBLE is skipped together with all its
	 * children. The indent is passed on unchanged, so the output is flat, and buttons are printed
	 * too since they are TextViews.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
