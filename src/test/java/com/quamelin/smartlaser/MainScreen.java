package com.quamelin.smartlaser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Opens the main screen as a user does: from the first screen, by one of its two buttons. */
final class MainScreen {
	private static ActivityController<baseActivity2> open;


	static ActivityController<baseActivity2> open(int button) throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.sample),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		Activity front = AppStartTest.launch();
		front.findViewById(button).performClick();
		Intent intent = shadowOf(front).getNextStartedActivity();
		open = Robolectric.buildActivity(baseActivity2.class, intent).setup();
		return open;
	}

	/** Leaves the main screen, as the user does at the end of each test; its statics outlive it. */
	static void leave() {
		if (open != null) {
			open.pause().stop().destroy();
			open = null;
		}
	}

	static void menu(baseActivity2 main, int row) {
		main.findViewById(R.id.but).performClick();
		((ListView) main.findViewById(R.id.listMenu)).performItemClick(null, row, row);
	}

	/** The laser plugged into the headset jack (1) or pulled out (0). */
	static void plug(baseActivity2 main, int state) {
		main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		ShadowLooper.idleMainLooper();
	}

	static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	static int shownImage(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Waits while the stopwatch's timer ticks, then lets the screen take its ticks. */
	static void tick(long millis) throws InterruptedException {
		Thread.sleep(millis);
		ShadowLooper.idleMainLooper();
	}
}
