/*
 * Robolectric tests of the connect tab, the LAN search list, the presenter tab and socketActivity.
 * Robolectric does not run services by itself, so runStartedService takes the Intent the app
 * passed to startService, builds socketService from it and idles the main looper a second so the
 * result reaches the views; stopStoppedService checks for the matching stop request and destroys
 * the service. Tests that create pc create it before opening a screen, and the After hook closes
 * it along with any service still running. Saved addresses are read from the SETTING_Infos
 * preferences, where ip1 holds the latest and ip2 the one before it.
 */
package com.quamelin.smartlaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Connecting to the PC, finding it on the LAN, and the slide-show remote. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

	/**
	 * The one application whose shadow records the services and activities the app starts and
	 * stops; every helper reads it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private baseActivity2 main;
	/**
	 * Set by runStartedService and cleared by stopStoppedService, so leave destroys only a service
	 * that is still running.
	 */
	private ServiceController<socketService> service;
	private Pc pc;

	@After
	public void leave() throws Exception {
		MainScreen.leave();
		if (service != null) {
			service.destroy();
		}
		if (pc != null) {
			pc.close();
		}
	}

	/** Runs the socketService that the app asked Android to start. */
	private void runStartedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(socketService.class.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1; the one-second idle
		// lets callbacks posted to the main thread run before the test checks the views.
		service = Robolectric.buildService(socketService.class, intent).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Stops the service that the app asked Android to stop. */
	private void stopStoppedService() {
		// Fails if the app did not ask to stop socketService; nulling the field after destroying
		// keeps leave from destroying it a second time.
		assertEquals(socketService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		service = null;
	}

	private static String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The result dialogs put their text in a custom title view, so the text is read from it
		// and trimmed before comparing.
		return ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString().trim();
	}

	private SharedPreferences settings() {
		// Mode 0 is Context.MODE_PRIVATE.
		return app.getSharedPreferences("SETTING_Infos", 0);
	}

	/** Types an address on the connect tab and presses Connect. */
	private void connect(String address) {
		((EditText) ConnectActivity.self.findViewById(R.id.editAddress)).setText(address);
		ConnectActivity.self.findViewById(R.id.buttonCon).performClick();
		// Clicking Connect only requests the service; nothing connects until runStartedService
		// runs it.
		runStartedService();
	}

	@Test
	public void connectsToATypedAddressAndSavesIt() throws Exception {
		pc = new Pc("127.0.0.1");
		main = MainScreen.open(R.id.buttonPresenter).get();
		// This first attempt is expected to fail: connectionFailed title, and the tab stays on
		// connect.
		connect("127.0.0.2");
		assertEquals(main.getString(R.string.connectionFailed), dialogTitle());
		assertEquals("connect", baseActivity2.tabhost.getCurrentTabTag());

		connect("127.0.0.1");
		// A success saves the address as ip1, an empty ip2 because there was no earlier address,
		// and con as the string true; menu entry 3 then keeps the presenter tab.
		pc.accept();
		assertEquals(main.getString(R.string.connectSuccessful), dialogTitle());
		assertEquals("presenter", baseActivity2.tabhost.getCurrentTabTag());
		assertEquals("127.0.0.1", settings().getString("ip1", null));
		assertEquals("", settings().getString("ip2", null));
		assertEquals("true", settings().getString("con", null));
		MainScreen.menu(main, 3);
		assertEquals("presenter", baseActivity2.tabhost.getCurrentTabTag());

		// After leaving, the stop request is checked; reopening shows the saved ip1 on the latest
		// button, and clicking it copies the address into the field.
		MainScreen.leave();
		stopStoppedService();
		main = MainScreen.open(R.id.buttonPresenter).get();
		TextView latest = ConnectActivity.self.findViewById(R.id.buttonLastest1);
		assertEquals("127.0.0.1", latest.getText().toString());
		latest.performClick();
		assertEquals("127.0.0.1", ((TextView) ConnectActivity.self.findViewById(R.id.editAddress)).getText().toString());
	}

	/** Opens the PC list from the connect tab and waits for its scan of the LAN. */
	private ListActivity search() throws Exception {
		ConnectActivity.self.findViewById(R.id.buttonSear).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The list activity is built from the Intent the app started, since Robolectric does not
		// launch it.
		ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		waitForScan(list);
		return list;
	}

	private static void waitForScan(ListActivity list) throws InterruptedException {
		// Polls at most 100 times with 50 ms ticks, 5 s in all, for the load dialog to close, and
		// fails if it is still showing.
		for (int i = 0; i < 100 && list.load.isShowing(); i++) {
			MainScreen.tick(50);
		}
		assertFalse(list.load.isShowing());
	}

	@Test
	public void findsThePcOnTheLanAndConnectsToIt() throws Exception {
		// A saved ip1 with nothing found makes the first scan fail, leaving the list with one row.
		settings().edit().putString("ip1", "10.14.0.9").commit();
		main = MainScreen.open(R.id.buttonPresenter).get();
		ListActivity list = search();
		assertEquals(main.getString(R.string.connectionFailed), dialogTitle());
		ListView hosts = list.findViewById(R.id.listView);
		assertEquals(1, hosts.getCount());
		// Refresh without Wi-Fi shows internetConnectError and leaves the load dialog closed; back
		// then finishes the list.
		list.findViewById(R.id.btn_refresh).performClick();
		assertEquals(main.getString(R.string.internetConnectError), ShadowToast.getTextOfLatestToast());
		assertFalse(list.load.isShowing());
		list.findViewById(R.id.btn_back).performClick();
		assertTrue(list.isFinishing());

		pc = new Pc("0.0.0.0");
		list = search();
		// The load dialog is still the latest alert dialog, so no failure dialog followed this
		// scan.
		assertSame(list.load, ShadowAlertDialog.getLatestAlertDialog());
		hosts = list.findViewById(R.id.listView);
		assertEquals(2, hosts.getCount());
		// Row 0 is the addressList header and row 1 the host that was found.
		View header = hosts.getAdapter().getView(0, null, hosts);
		assertEquals(main.getString(R.string.addressList), ((TextView) header.findViewById(R.id.textIP)).getText().toString());
		View host = hosts.getAdapter().getView(1, null, hosts);
		assertEquals("10.14.0.2", ((TextView) host.findViewById(R.id.textIP)).getText().toString());
		// Choosing the host finishes the list, saves it as ip1, moves the old ip1 to ip2 and
		// requests a service start.
		hosts.performItemClick(host, 1, 1);
		assertTrue(list.isFinishing());
		assertEquals("10.14.0.2", settings().getString("ip1", null));
		assertEquals("10.14.0.9", settings().getString("ip2", null));
		runStartedService();
		pc.accept();
		assertEquals("presenter", baseActivity2.tabhost.getCurrentTabTag());
	}

	@Test
	public void refreshWithWifiForgetsAPcThatHasGone() throws Exception {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		// With Wi-Fi reported connected, refresh rescans instead of showing the internet error;
		// after pc.close() the rescan fails and drops the host, leaving one row.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		pc = new Pc("0.0.0.0");
		main = MainScreen.open(R.id.buttonPresenter).get();
		ListActivity list = search();
		ListView hosts = list.findViewById(R.id.listView);
		assertEquals(2, hosts.getCount());
		pc.close();
		pc = null;
		list.findViewById(R.id.btn_refresh).performClick();
		waitForScan(list);
		assertEquals(main.getString(R.string.connectionFailed), dialogTitle());
		assertEquals(1, hosts.getCount());
	}

	private static void swipe(View frame, float fromX, float toX) {
		// Down, move and up all at y 5, so swipes differ only in their horizontal start and end.
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 5, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 5, 0));
	}

	@Test
	public void presenterTabSendsTheRemotesCommands() throws Exception {
		pc = new Pc("127.0.0.1");
		main = MainScreen.open(R.id.buttonPresenter).get();
		connect("127.0.0.1");
		pc.accept();
		PresenterActivity presenter = PresenterActivity.self;
		// Each button is clicked once in this order, and the expected text joins their commands
		// with no separators.
		for (int id : new int[] {R.id.buttonLeft, R.id.buttonRight, R.id.buttonTab1, R.id.buttonTab2, R.id.buttonTab3, R.id.buttonTab4}) {
			presenter.findViewById(id).performClick();
		}
		View frame = presenter.findViewById(R.id.linearLayout1);
		swipe(frame, 100, 50);
		swipe(frame, 100, 100);
		swipe(frame, 50, 100);
		swipe(frame, 100, 95);
		// The four swipes must add exactly Left, Left, Right after the button commands; reading
		// sent.length() characters checks the whole sequence in order.
		String sent = "LeftRightTab1Tab2Tab3Tab4" + "Left" + "Left" + "Right";
		assertEquals(sent, pc.read(sent.length()));

		// Unconnect while connected shows Disconnected, requests the service stop, clears the
		// static socket and returns to the connect tab; a second press shows Reconnected and
		// requests a new service start.
		presenter.findViewById(R.id.buttonUnConnect).performClick();
		assertEquals(main.getString(R.string.Disconnected), ShadowToast.getTextOfLatestToast());
		stopStoppedService();
		assertNull(socketService.socket);
		assertEquals("", pc.read(1));
		assertEquals("connect", baseActivity2.tabhost.getCurrentTabTag());
		presenter.findViewById(R.id.buttonUnConnect).performClick();
		assertEquals(main.getString(R.string.Reconnected), ShadowToast.getTextOfLatestToast());
		runStartedService();
		pc.accept();
		assertEquals("presenter", baseActivity2.tabhost.getCurrentTabTag());
	}

	@Test
	public void presenterTabHasTheLaserAndStopwatch() throws Exception {
		main = MainScreen.open(R.id.buttonPresenter).get();
		// Menu entry 6 reaches the presenter tab without connecting; holding the laser button
		// plays PresenterActivity's player and shows btn_use, and releasing stops it.
		MainScreen.menu(main, 6);
		PresenterActivity presenter = PresenterActivity.self;
		MainScreen.plug(main, 1);
		View laser = presenter.findViewById(R.id.buttonSmallHeadset);
		MainScreen.touch(laser, MotionEvent.ACTION_DOWN);
		assertTrue(PresenterActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.btn_use, MainScreen.shownImage(presenter.findViewById(R.id.imageNouse)));
		MainScreen.touch(laser, MotionEvent.ACTION_UP);
		assertFalse(PresenterActivity.mediaPlayer.isPlaying());
		View start = presenter.findViewById(R.id.imageButtonStart);
		// Reset first so the stopwatch starts from zero; start, 1150 ms, start again stops it at
		// 00:01, and reset shows 00:00.
		presenter.findViewById(R.id.imageButtonReset).performClick();
		start.performClick();
		MainScreen.tick(1150);
		start.performClick();
		assertEquals("00:01", ((TextView) presenter.findViewById(R.id.buttonTime)).getText().toString());
		presenter.findViewById(R.id.imageButtonReset).performClick();
		assertEquals("00:00", ((TextView) presenter.findViewById(R.id.buttonTime)).getText().toString());
	}

	@Test
	public void socketScreenConnectsSendsAndCloses() throws Exception {
		pc = new Pc("127.0.0.1");
		ActivityController<socketActivity> controller = Robolectric.buildActivity(socketActivity.class).setup();
		socketActivity screen = controller.get();
		EditText ip = screen.findViewById(R.id.editIP);
		EditText port = screen.findViewById(R.id.editPort);
		ip.setText("127.0.0.1");
		// An empty port gives PORT ERROR without the progress dialog; an address of three parts
		// gives IP ERROR and leaves the control buttons disabled.
		port.setText("");
		screen.findViewById(R.id.buttonConnect).performClick();
		assertEquals("PORT ERROR", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.loadingProgress.isShowing());
		port.setText("14000");
		ip.setText("10.0.0");
		screen.findViewById(R.id.buttonConnect).performClick();
		assertEquals("IP ERROR", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.buttonLeft).isEnabled());

		ip.setText("127.0.0.1");
		screen.findViewById(R.id.buttonConnect).performClick();
		// The connection is made off the main thread, which takes the result when it comes.
		assertFalse(screen.findViewById(R.id.buttonLeft).isEnabled());
		assertTrue(screen.loadingProgress.isShowing());
		pc.accept();
		assertEquals("", pc.read(1));
		pc.accept();
		// Same 5-second poll as waitForScan, here for the connect progress dialog.
		for (int i = 0; i < 100 && screen.loadingProgress.isShowing(); i++) {
			MainScreen.tick(50);
		}
		assertTrue(screen.findViewById(R.id.buttonLeft).isEnabled());
		assertFalse(screen.findViewById(R.id.buttonConnect).isEnabled());
		// The expected text shows F5 sends Tab1, Esc sends Tab4 and Unconnect sends close with a
		// newline; afterwards the buttons are disabled and sendMessage only shows NOT CONNECT.
		for (int id : new int[] {R.id.buttonLeft, R.id.buttonRight, R.id.buttonF5, R.id.buttonEsc, R.id.buttonUnconnect}) {
			screen.findViewById(id).performClick();
		}
		assertEquals("LeftRightTab1Tab4close\n", pc.read(100));
		assertFalse(screen.findViewById(R.id.buttonLeft).isEnabled());
		socketActivity.sendMessage("Left", screen);
		assertEquals("NOT CONNECT", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}
}
