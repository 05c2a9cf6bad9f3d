/*
 * Robolectric tests that drive the recorder tab through its views: each test starts from an
 * emptied emulated card, reaches MicActivity from the main screen's menu, then clicks views and
 * checks the card's files, toasts, button backgrounds and the static recorder and player.
 * Recordings are empty files registered with ShadowMediaPlayer, so playback reports a duration
 * without any audio data. Clocks move only through MainScreen.tick or the main looper, so every
 * assertion on a time text follows one of them. The After hook leaves the main screen, which the
 * last test shows also stops a running recording.
 */
package com.quamelin.smartlaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The recorder tab: recording, the list of recordings, playing, sharing and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

	/**
	 * External storage root as Robolectric reports it; insertCard empties it so root.list() counts
	 * only the files a test made.
	 */
	private File root;
	/**
	 * Copied from the static MicActivity.self by openRecorder, so it stays null until a test opens
	 * the recorder; row and text both need it.
	 */
	private MicActivity mic;

	@Before
	public void insertCard() {
		// Mounted is the default for every test; withoutACardTheButtonOnlySaysSo overrides it
		// afterwards, before opening the recorder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		// Deletes only direct children, which is enough because the tests create files only
		// directly in root.
		for (File file : root.listFiles()) {
			file.delete();
		}
	}

	@After
	public void leave() {
		MainScreen.leave();
	}

	private void openRecorder() throws Exception {
		// Opens the main screen from the pointer button, clicks info and picks menu entry 1;
		// MicActivity.self is read only after the menu step.
		baseActivity2 main = MainScreen.open(R.id.buttonPointer).get();
		main.findViewById(R.id.buttonInfo).performClick();
		MainScreen.menu(main, 1);
		mic = MicActivity.self;
	}

	/** A recording on the card that plays for 2:05. */
	private File recording(String name) throws Exception {
		File file = new File(root, name);
		file.createNewFile();
		// Registering the file's Uri with 125000 ms duration and no preparation delay lets the
		// shadow player prepare an empty file; 125000 ms is 125 s, shown as 02:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
				new ShadowMediaPlayer.MediaInfo(125000, 0));
		return file;
	}

	private View row(int position) {
		ListView list = mic.findViewById(R.id.listFile);
		// Builds a fresh row from the adapter instead of reading a ListView child, so it works
		// without a layout pass.
		return list.getAdapter().getView(position, null, list);
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.textFlie)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) mic.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsToATimestampedFileAndListsIt() throws Exception {
		openRecorder();
		View button = mic.findViewById(R.id.buttonPlay);
		button.performClick();
		assertEquals(R.drawable.record_btnstop, MainScreen.background(button));
		assertTrue(mic.findViewById(R.id.imageSound).isShown());
		// 1150 ms is past one whole second but short of two, so the minutes:seconds clock shows
		// 00:01.
		MainScreen.tick(1150);
		assertEquals("00:01", text(R.id.textTime));
		button.performClick();
		assertEquals("REC complete", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.record_button, MainScreen.background(button));
		String[] files = root.list();
		assertEquals(1, files.length);
		// Exactly one file, named by 14 digits plus .amr, and the list's first row shows that same
		// name.
		assertTrue(files[0].matches("\\d{14}\\.amr"));
		assertEquals(files[0], name(row(0)));
	}

	@Test
	public void aRecordingStoppedAtOnceStopsItsClockToo() throws Exception {
		openRecorder();
		View button = mic.findViewById(R.id.buttonPlay);
		button.performClick();
		button.performClick();
		// Stopping at once clears the static recorder; the later tick checks that the clock did
		// not keep counting after the stop.
		assertNull(MicActivity.mediaRecorder);
		MainScreen.tick(1150);
		assertEquals("00:00", text(R.id.textTime));
		assertEquals(R.drawable.record_button, MainScreen.background(button));
	}

	@Test
	public void withoutACardTheButtonOnlySaysSo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		openRecorder();
		mic.findViewById(R.id.buttonPlay).performClick();
		assertEquals("Not Insert SD Card", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.record_button, MainScreen.background(mic.findViewById(R.id.buttonPlay)));
		assertEquals(0, root.list().length);
	}

	@Test
	public void listsNewestFirstAndPlaysTheOneTapped() throws Exception {
		recording("20250101080000.amr");
		recording("20261216173000.amr");
		recording("20240301090000.amr");
		recording("20260615120000.amr");
		// A file without .amr must be left out, so five files on the card give four rows.
		new File(root, "notes.txt").createNewFile();
		openRecorder();
		ListAdapter list = ((ListView) mic.findViewById(R.id.listFile)).getAdapter();
		// Rows come in descending name order, which for these 14-digit stamps is newest first,
		// whatever order the files were made in.
		assertEquals(4, list.getCount());
		assertEquals("20261216173000.amr", name(row(0)));
		assertEquals("20260615120000.amr", name(row(1)));
		assertEquals("20250101080000.amr", name(row(2)));
		assertEquals("20240301090000.amr", name(row(3)));

		// Tapping a row's name loads it: mode button and seek bar show, the wave layout hides, and
		// the end time shows 125000 ms as 02:05.
		row(1).findViewById(R.id.textFlie).performClick();
		View button = mic.findViewById(R.id.buttonPlay);
		assertTrue(mic.findViewById(R.id.buttonMode).isShown());
		assertTrue(mic.findViewById(R.id.seekBar).isShown());
		assertFalse(mic.findViewById(R.id.waveLayout).isShown());
		assertEquals("02:05", text(R.id.textEnd));
		button.performClick();
		assertTrue(MicActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.record_button_pause, MainScreen.background(button));
		SeekBar seekBar = mic.findViewById(R.id.seekBar);
		// Progress is in milliseconds and the seek happens only when onStopTrackingTouch runs; the
		// looper is idled before the position is read, so 61000 ms gives 61 s and 01:01.
		seekBar.setProgress(61000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		ShadowLooper.idleMainLooper();
		assertEquals(61, MicActivity.mediaPlayer.getCurrentPosition() / 1000);
		assertEquals("01:01", text(R.id.textTime));
		// Loading another row must release the previous player, leaving it in END state.
		MediaPlayer first = MicActivity.mediaPlayer;
		row(0).findViewById(R.id.textFlie).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		button.performClick();
		assertTrue(MicActivity.mediaPlayer.isPlaying());
		// The second click pauses, and the button then shows the play image, not the record one.
		button.performClick();
		assertFalse(MicActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.playbtn, MainScreen.background(button));

		// The mode button switches back to record mode: it hides itself, shows the wave layout and
		// restores the record background.
		mic.findViewById(R.id.buttonMode).performClick();
		assertFalse(mic.findViewById(R.id.buttonMode).isShown());
		assertTrue(mic.findViewById(R.id.waveLayout).isShown());
		assertEquals(R.drawable.record_button, MainScreen.background(button));
		SlidingDrawer drawer = mic.findViewById(R.id.slidingDrawer1);
		// While recording the drawer handle must not open the drawer; after the next click stops
		// it, the handle opens it once a second of main-looper time has passed.
		button.performClick();
		mic.findViewById(R.id.handle).performClick();
		assertFalse(drawer.isOpened());
		button.performClick();
		mic.findViewById(R.id.handle).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(drawer.isOpened());
	}

	@Test
	public void sharesByEmailAndDeletesAllButTheLoadedRecording() throws Exception {
		// Row 0 is the newer recording, so the export and the first delete act on it.
		File older = recording("20260101090000.amr");
		File newer = recording("20260301090000.amr");
		openRecorder();
		row(0).findViewById(R.id.buttonExport).performClick();
		Dialog export = ShadowDialog.getLatestDialog();
		export.findViewById(R.id.btn_Email).performClick();
		// Email export is checked through the chooser: the wrapped intent has type message/rfc822
		// and the newer file as its stream.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertEquals(Uri.fromFile(newer), email.getParcelableExtra(Intent.EXTRA_STREAM));

		export.findViewById(R.id.btn_Delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming removes the newer file, leaves one row and shows the fileremoved toast.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(newer.exists());
		assertEquals(1, ((ListView) mic.findViewById(R.id.listFile)).getAdapter().getCount());
		assertEquals(mic.getString(R.string.fileremoved), ShadowToast.getTextOfLatestToast());

		// The remaining recording is loaded by tapping its name first, so deleting it must fail:
		// the file stays and the cannotdelete toast shows.
		row(0).findViewById(R.id.textFlie).performClick();
		row(0).findViewById(R.id.buttonExport).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_Delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(older.exists());
		assertEquals(mic.getString(R.string.alert_cannotdelete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheMainScreenStopsTheRecordingAndListsIt() throws Exception {
		openRecorder();
		mic.findViewById(R.id.buttonPlay).performClick();
		// Leaving while recording stops it with the REC stopped toast and keeps the file; row
		// still works because mic stays set after leaving.
		MainScreen.leave();
		assertEquals("REC stopped", ShadowToast.getTextOfLatestToast());
		assertEquals(1, root.list().length);
		assertEquals(root.list()[0], name(row(0)));
	}
}
