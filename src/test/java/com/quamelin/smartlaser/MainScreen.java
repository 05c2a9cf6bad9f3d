package com.quamelin.smartlaser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Opens the main screen as a user does: from the first screen, by one of its two buttons. */
final class MainScreen {

	static ActivityController<baseActivity2> open(int button) throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.sample),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		Activity front = AppStartTest.launch();
		front.findViewById(button).performClick();
		Intent intent = shadowOf(front).getNextStartedActivity();
		return Robolectric.buildActivity(baseActivity2.class, intent).setup();
	}
}
