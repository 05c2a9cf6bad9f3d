/*
 * Drives the option tab's rows, the three web pages, the numbered info page, the specification
 * image and the shop tab. Language is chosen by changing the default Locale before an activity is
 * built, because each page picks its content when it is created. Started intents are read from the
 * application's queue, which also sees starts made inside tab activities. After each test the main
 * screen is left and the device locale restored, since MainScreen and the tab host keep static
 * state across tests.
 */
package com.quamelin.smartlaser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

/** The options tab, the info pages it opens, and the shop tab. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	/**
	 * Captured when the test object is built, before any test changes it, so leave() can put the
	 * default back.
	 */
	private final Locale deviceLocale = Locale.getDefault();

	@After
	public void leave() {
		// Safe to call when no main screen was opened: MainScreen.leave() does nothing then.
		MainScreen.leave();
		Locale.setDefault(deviceLocale);
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertBackCloses(Activity activity) {
		// button1 is the back button of every info page; clicking it must finish that page's
		// activity.
		activity.findViewById(R.id.button1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionRowsOpenTheirPages() throws Exception {
		baseActivity2 main = MainScreen.open(R.id.buttonPointer).get();
		// Menu row 4 is the option tab, in the order laser, rec, alert, connect, option, company.
		MainScreen.menu(main, 4);
		// The tab's content is the current view of the static tab host, so the list is looked up
		// in the tab activity's window and not in the main screen's.
		ListView rows = baseActivity2.tabhost.getCurrentView().findViewById(R.id.listView1);
		assertEquals(6, rows.getAdapter().getCount());
		// getView builds row 5 directly, so its label can be checked without a layout pass.
		View contact = rows.getAdapter().getView(5, null, rows);
		assertEquals(main.getString(R.string.settings5), ((TextView) contact.findViewById(R.id.textView1)).getText().toString());
		Class<?>[] webPages = {Web1.class, Web2.class, Web3.class};
		for (int row = 0; row < 3; row++) {
			// With a null view, position and id are both the row number.
			rows.performItemClick(null, row, row);
			assertEquals(webPages[row].getName(), started().getComponent().getClassName());
		}
		for (int row = 3; row < 5; row++) {
			rows.performItemClick(null, row, row);
			// Rows 3 and 4 both open productActivity, told apart only by the index extra: row 4
			// sends index 4.
			Intent info = started();
			assertEquals(productActivity.class.getName(), info.getComponent().getClassName());
			assertEquals(row, info.getIntExtra("index", -1));
		}
		rows.performItemClick(null, 5, 5);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, so the mail fields are checked
		// on the inner intent.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] {"sales@company.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The list's context is the option tab's own activity, and its back button must close it
		// too.
		assertBackCloses((Activity) rows.getContext());
	}

	@Test
	public void webPagesLoadThePageOfTheDevicesLanguage() throws Exception {
		Class<?>[] pages = {Web1.class, Web2.class, Web3.class};
		String[] names = {"ProductSpecification", "NotificationCertification", "UserManual"};
		// Each entry holds the locale code, the file suffix and a marker the page must contain:
		// "zh" leads to ProductSpecification_cht.html, which must contain lang="zh-Hant".
		String[][] languages = {{"zh", "_cht", "lang=\"zh-Hant\""}, {"en", "_Eng", "lang=\"en\""}};
		for (int i = 0; i < pages.length; i++) {
			for (String[] language : languages) {
				Locale.setDefault(new Locale(language[0]));
				// Built again for each locale, after setting it, because the page chooses its URL
				// when it is created.
				Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup().get();
				String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
				assertEquals("file:///android_asset/" + names[i] + language[1] + ".html", url);
				try (InputStream asset = page.getAssets().open(Uri.parse(url).getLastPathSegment())) {
					assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains(language[2]));
				}
				assertBackCloses(page);
			}
		}
	}

	@Test
	public void infoPageShowsTheTextOfItsIndex() throws Exception {
		// Both arrays are indexed by the page's index extra, so entry 2 holds the user manual's
		// title and text.
		int[] titles = {R.string.settings0, R.string.settings1, R.string.settings2, R.string.settings3, R.string.settings4};
		int[] texts = {R.string.productText, R.string.notificationText, R.string.userText, R.string.companyText, R.string.versionText};
		for (int index = 0; index < 5; index++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), productActivity.class).putExtra("index", index);
			productActivity page = Robolectric.buildActivity(productActivity.class, intent).setup().get();
			assertEquals(page.getString(titles[index]), text(page, R.id.textView2));
			assertEquals(page.getString(texts[index]), text(page, R.id.textView1));
			// Only index 1 shows the three certification views, and only index 3 shows the logo;
			// all other indexes hide them with GONE.
			int certification = index == 1 ? View.VISIBLE : View.GONE;
			assertEquals(certification, page.findViewById(R.id.safelogo1).getVisibility());
			assertEquals(certification, page.findViewById(R.id.textcert1).getVisibility());
			assertEquals(certification, page.findViewById(R.id.textView3).getVisibility());
			assertEquals(index == 3 ? View.VISIBLE : View.GONE, page.findViewById(R.id.logo).getVisibility());
			assertBackCloses(page);
		}
	}

	@Test
	public void specificationImageFollowsTheLanguage() throws Exception {
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		productImage page = Robolectric.buildActivity(productImage.class).setup().get();
		// shownImage compares the resource id the drawable was created from, not its pixels.
		assertEquals(R.drawable.productspecificationtextch, MainScreen.shownImage((ImageView) page.findViewById(R.id.imageView1)));
		Locale.setDefault(Locale.UK);
		page = Robolectric.buildActivity(productImage.class).setup().get();
		assertEquals(R.drawable.productspecificationtexten, MainScreen.shownImage((ImageView) page.findViewById(R.id.imageView1)));
		assertBackCloses(page);
	}

	/** Opens the shop tab and taps its image; the page the browser is asked for. */
	private static Uri shopTapped() throws Exception {
		baseActivity2 main = MainScreen.open(R.id.buttonPointer).get();
		MainScreen.menu(main, 5);
		// The shop tab's image is its only control; tapping it must ask for a browser view intent.
		baseActivity2.tabhost.getCurrentView().findViewById(R.id.imageView1).performClick();
		Intent browse = started();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		return browse.getData();
	}

	@Test
	public void shopTabOpensTheShopOfTheLanguage() throws Exception {
		Locale.setDefault(Locale.TAIWAN);
		// Only the host is compared, so the path and query of the shop page may change freely.
		assertEquals("m.gohappy.com.tw", shopTapped().getHost());
		// Each shopTapped call opens a new main screen, and MainScreen keeps just one controller,
		// so the first screen is left before the second is opened.
		MainScreen.leave();
		Locale.setDefault(Locale.US);
		assertEquals("m.ebay.com", shopTapped().getHost());
	}
}
