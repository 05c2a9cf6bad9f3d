/*
 * Checks the main screen opened from the first screen: its tabs and menu, the information panel,
 * the laser with its headset check, the stopwatch, the alert times and what leaving does. Each
 * test opens the screen through MainScreen and reaches the tab activities through static fields
 * such as tabhost, LaserActivity.self and AlertActivity.self, so @After must leave the screen for
 * the next test to begin fresh. Timing checks use real sleeps and then idle the main looper, so
 * their margins must stay above the stopwatch's one-second steps.
 */
package com.quamelin.smartlaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import kankan.wheel.widget.WheelView;

/** The main screen with its tabs, menu and panels, the laser tab and its stopwatch. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private baseActivity2 main;

	@After
	public void leave() {
		MainScreen.leave();
	}

	private void open(int button) throws Exception {
		main = MainScreen.open(button).get();
	}

	private void plug(int state) {
		// MainScreen.plug broadcasts the plug state and idles the looper, so the receiver has run
		// before the next assertion.
		MainScreen.plug(main, state);
	}

	@Test
	public void headsetCheckFollowsThePlug() throws Exception {
		open(R.id.buttonPointer);
		plug(1);
		// HeadsetCheck.plugged follows the broadcast's state extra: 1 in, 0 out.
		assertTrue(HeadsetCheck.plugged);
		plug(0);
		assertFalse(HeadsetCheck.plugged);
	}

	@Test
	public void pointerOpensTheLaserTabWithTheInformationPanel() throws Exception {
		open(R.id.buttonPointer);
		// Seven tabs are added, while the menu lists only six of them.
		assertEquals(7, baseActivity2.tabhost.getTabWidget().getTabCount());
		assertEquals("laser", baseActivity2.tabhost.getCurrentTabTag());
		// The tab shows the decor view of LaserActivity's own window, so the tab hosts a real
		// started activity and not a plain view.
		assertSame(LaserActivity.self.getWindow().getDecorView(), baseActivity2.tabhost.getCurrentView());
		assertEquals(View.VISIBLE, main.findViewById(R.id.information_layout).getVisibility());
		main.findViewById(R.id.buttonInfo).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.information_layout).getVisibility());
		// isShown needs every ancestor visible, so this also checks that hiding the panel leaves
		// the laser tab in view.
		assertTrue(LaserActivity.self.findViewById(R.id.buttonHeadset).isShown());
		assertTrue(LaserActivity.self.isResumed());
	}

	@Test
	public void presenterOpensTheConnectTabWithNoPanel() throws Exception {
		open(R.id.buttonPresenter);
		assertEquals("connect", baseActivity2.tabhost.getCurrentTabTag());
		assertSame(ConnectActivity.self.getWindow().getDecorView(), baseActivity2.tabhost.getCurrentView());
		assertEquals(View.GONE, main.findViewById(R.id.information_layout).getVisibility());
	}

	@Test
	public void menuRowsSwitchToTheirTabs() throws Exception {
		open(R.id.buttonPointer);
		ListView menu = main.findViewById(R.id.listMenu);
		assertFalse(menu.isShown());
		String[] tags = {"laser", "rec", "alert", "connect", "option", "company"};
		// Rows are visited from 5 down to 0, so every click moves away from the current tab, which
		// starts as laser, row 0.
		for (int row = 5; row >= 0; row--) {
			main.findViewById(R.id.but).performClick();
			assertTrue(menu.isShown());
			menu.performItemClick(null, row, row);
			assertFalse(menu.isShown());
			assertEquals(tags[row], baseActivity2.tabhost.getCurrentTabTag());
		}
	}

	@Test
	public void laserPlaysOnlyWithTheHeadsetIn() throws Exception {
		open(R.id.buttonPointer);
		View laser = LaserActivity.self.findViewById(R.id.buttonHeadset);
		ImageView lamp = LaserActivity.self.findViewById(R.id.imageView);
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// Set to 3 so the test can see it raised to the maximum; the phone volume shadow keeps one
		// value per stream for all managers.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		plug(0);
		// Unplugged, a touch must only show the warning and leave the player stopped.
		MainScreen.touch(laser, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, main.findViewById(R.id.warning).getVisibility());
		assertFalse(LaserActivity.mediaPlayer.isPlaying());
		main.findViewById(R.id.buttonWar).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.warning).getVisibility());

		plug(1);
		MainScreen.touch(laser, MotionEvent.ACTION_DOWN);
		assertTrue(LaserActivity.mediaPlayer.isPlaying());
		assertTrue(LaserActivity.mediaPlayer.isLooping());
		// While the laser plays, the music volume is held at its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.btn_use, MainScreen.shownImage(lamp));
		// Releasing stops the sound and swaps the lamp back to its off image.
		MainScreen.touch(laser, MotionEvent.ACTION_UP);
		assertFalse(LaserActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.btn_notuse, MainScreen.shownImage(lamp));
	}

	@Test
	public void stopwatchCountsPausesAndResetsOnlyWhilePaused() throws Exception {
		open(R.id.buttonPointer);
		View start = LaserActivity.self.findViewById(R.id.imageButtonStart);
		View reset = LaserActivity.self.findViewById(R.id.imageButtonReset);
		Button time = LaserActivity.self.findViewById(R.id.buttonTime);
		// Reset first, while stopped, so the count starts at 00:00.
		reset.performClick();
		start.performClick();
		// 1150 ms is one whole second plus a margin, which shows as "00:01".
		MainScreen.tick(1150);
		assertEquals("00:01", time.getText().toString());
		// Reset while running is ignored: the time stays at 00:01.
		reset.performClick();
		assertEquals("00:01", time.getText().toString());
		start.performClick();
		// The second start click pauses; the short tick lets any pending update land before the
		// paused value is taken.
		MainScreen.tick(100);
		String paused = time.getText().toString();
		MainScreen.tick(1100);
		assertEquals(paused, time.getText().toString());
		reset.performClick();
		// Reset works only while paused, bringing the time back to 00:00.
		assertEquals("00:00", time.getText().toString());
		start.performClick();
		MainScreen.tick(100);
		// Starting and pausing within one second leaves the time at 00:00.
		start.performClick();
		assertEquals("00:00", time.getText().toString());
	}

	/** Drags a wheel up by whole rows. */
	private static void turn(WheelView wheel, int rows) {
		// A row is taken as a third of the wheel's height, at least 1 so a wheel without size
		// still moves. The drag starts four rows down and moves up by the given rows: height 90
		// gives rows of 30, and turning by 2 drags from y 120 to y 60; a negative count drags
		// down.
		int row = Math.max(wheel.getHeight() / 3, 1);
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 4 * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, (4 - rows) * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, (4 - rows) * row, 0));
	}

	@Test
	public void alertTimesVibrateOrShowTheReminderWhileRecording() throws Exception {
		// Recording needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(R.id.buttonPointer);
		main.findViewById(R.id.buttonInfo).performClick();
		// Menu row 2 is the alert tab.
		MainScreen.menu(main, 2);
		AlertActivity alerts = AlertActivity.self;
		WheelView minutes = alerts.findViewById(R.id.wheelMin);
		WheelView seconds = alerts.findViewById(R.id.wheelSec);
		TextView row1 = alerts.findViewById(R.id.textRow1);
		TextView row2 = alerts.findViewById(R.id.textRow2);
		row2.performClick();
		turn(minutes, 1);
		// One minute row gives "01:00"; after turning it back, two second rows give "00:10", so
		// each second row is 5 seconds.
		assertEquals("01:00", row2.getText().toString());
		turn(minutes, -1);
		turn(seconds, 2);
		assertEquals("00:10", row2.getText().toString());
		row1.performClick();
		// Selecting row 1 moves the seconds wheel to that row's own time, here 0; going back to
		// row 2 brings back item 2.
		assertEquals(0, seconds.getCurrentItem());
		turn(seconds, 1);
		assertEquals("00:05", row1.getText().toString());
		assertEquals("00:10", row2.getText().toString());
		row2.performClick();
		assertEquals(2, seconds.getCurrentItem());
		ImageView check1 = alerts.findViewById(R.id.imageButton1);
		check1.performClick();
		assertEquals(R.drawable.checkbox_checked, MainScreen.shownImage(check1));
		check1.performClick();
		assertEquals(R.drawable.checkbox_unchecked, MainScreen.shownImage(check1));
		// Three clicks leave the first box checked; the second box gets one click.
		check1.performClick();
		alerts.findViewById(R.id.imageButton2).performClick();

		MainScreen.menu(main, 0);
		LaserActivity.self.findViewById(R.id.imageButtonReset).performClick();
		LaserActivity.self.findViewById(R.id.imageButtonStart).performClick();
		// Run from zero for 5.3 s, past row 1's 00:05: not recording, the alert vibrates for one
		// second and the reminder stays hidden.
		MainScreen.tick(5300);
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
		assertEquals(View.GONE, main.findViewById(R.id.reminder).getVisibility());

		MainScreen.menu(main, 1);
		// Starts recording on the rec tab before going back to the laser.
		MicActivity.self.findViewById(R.id.buttonPlay).performClick();
		MainScreen.menu(main, 0);
		plug(1);
		MainScreen.touch(LaserActivity.self.findViewById(R.id.buttonHeadset), MotionEvent.ACTION_DOWN);
		assertTrue(LaserActivity.mediaPlayer.isPlaying());
		// Another 5 s brings the stopwatch past 00:10; while recording, that alert shows the
		// reminder and stops the laser.
		MainScreen.tick(5000);
		assertEquals(View.VISIBLE, main.findViewById(R.id.reminder).getVisibility());
		assertFalse(LaserActivity.mediaPlayer.isPlaying());
		main.findViewById(R.id.buttonRemi).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.reminder).getVisibility());

		MainScreen.leave();
		// The screen is opened again to check that the alert settings are kept after leaving.
		open(R.id.buttonPointer);
		main.findViewById(R.id.buttonInfo).performClick();
		MainScreen.menu(main, 2);
		alerts = AlertActivity.self;
		assertEquals(R.drawable.checkbox_checked, MainScreen.shownImage(alerts.findViewById(R.id.imageButton1)));
		assertEquals("00:05", ((TextView) alerts.findViewById(R.id.textRow1)).getText().toString());
		assertEquals("00:10", ((TextView) alerts.findViewById(R.id.textRow2)).getText().toString());
		// The wheel shows item 1, row 1's 5 seconds, so the first row is the selected one after
		// reopening.
		assertEquals(1, ((WheelView) alerts.findViewById(R.id.wheelSec)).getCurrentItem());
	}

	@Test
	public void leavingTheMainScreenStopsLaserStopwatchAndService() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Set before opening so the check after leaving shows the volume put back to 3.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		open(R.id.buttonPointer);
		plug(0);
		// The unplugged touch shows the warning, which leaving must hide again.
		MainScreen.touch(LaserActivity.self.findViewById(R.id.buttonHeadset), MotionEvent.ACTION_DOWN);
		plug(1);
		MainScreen.touch(LaserActivity.self.findViewById(R.id.buttonHeadset), MotionEvent.ACTION_DOWN);
		LaserActivity.self.findViewById(R.id.imageButtonStart).performClick();
		MainScreen.tick(100);
		// Leaving pauses, stops and destroys the main screen with its tab activities.
		MainScreen.leave();
		assertEquals(View.GONE, main.findViewById(R.id.information_layout).getVisibility());
		assertTrue(LaserActivity.self.isDestroyed());
		assertEquals(View.GONE, main.findViewById(R.id.warning).getVisibility());
		assertFalse(LaserActivity.mediaPlayer.isPlaying());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The static still holds the destroyed activity, so its time button can be read.
		Button time = LaserActivity.self.findViewById(R.id.buttonTime);
		// The short tick lets a queued update land; after that, 1100 ms must not change the time.
		MainScreen.tick(50);
		String stopped = time.getText().toString();
		MainScreen.tick(1100);
		assertEquals(stopped, time.getText().toString());
		// Leaving also stops the socket service.
		assertEquals(socketService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}
}
