/*
 * Robolectric tests that drive the app's screens by clicks, menu items, swipes and double taps,
 * and check which activity or bundled HTML page each one starts. open builds a screen through
 * setup, and pages pairs button ids with asset keys, clicks each button and opens OpenHtmlPage
 * with the resulting intent to check the loaded URL and the asset. Started intents queue on the
 * screen's shadow, so tests pop one intent left from setup before clicking and end with an
 * empty-queue check where nothing more may start.
 */
package cyrobex.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import pti.official.app.R;

public class ScreensTest extends AppTest {

	/**
	 * Six activities that share the footer icons and the home menu item; a raw Class array is used
	 * because Java cannot create a generic array, hence the unchecked suppression.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] SCREENS = new Class[] {
			MainActivity.class, Info.class, Policies.class, LeadersAssetsActivity.class, ActionActivity.class, FacebookActivity.class};

	private static Activity open(Class<? extends Activity> screen) {
		// setup() takes the activity through create, start and resume to visible, so click
		// listeners and menus exist before a test uses them.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Each page button opens OpenHtmlPage with its key, which shows the bundled page of that name. */
	private static void pages(Class<? extends Activity> screenClass, Object... buttonsAndKeys) throws Exception {
		Activity screen = open(screenClass);
		// Arguments alternate button id and key, so an odd count throws on i + 1; Info's six
		// arguments give three clicks.
		for (int i = 0; i < buttonsAndKeys.length; i += 2) {
			String key = (String) buttonsAndKeys[i + 1];
			screen.findViewById((Integer) buttonsAndKeys[i]).performClick();
			Intent intent = startedPage(screen, key);
			OpenHtmlPage page = Robolectric.buildActivity(OpenHtmlPage.class, intent).setup().get();
			// For key energy the expected URL is the android_asset URL of energy.html.
			assertEquals("file:///android_asset/" + key + ".html", shadowOf(page.webView).getLastLoadedUrl());
			InputStream asset = page.getAssets().open(key + ".html");
			// read() returns -1 for an empty asset, so this fails on an empty page and reports the
			// key.
			assertTrue(key, asset.read() > 0);
			asset.close();
		}
	}

	@Test
	public void infoPagesAndSubScreens() throws Exception {
		// The about button maps to appstory, so keys cannot be derived from button ids.
		pages(Info.class, R.id.btn_ideology, "ideology", R.id.btn_constitution, "constitution", R.id.btn_about, "appstory");
		Activity info = open(Info.class);
		info.findViewById(R.id.btn_policies).performClick();
		started(info, Policies.class);
		info.findViewById(R.id.btn_leadership_assets).performClick();
		started(info, LeadersAssetsActivity.class);
	}

	@Test
	public void policiesPages() throws Exception {
		pages(Policies.class, R.id.btn_energy, "energy", R.id.btn_economy, "economy", R.id.btn_government, "government",
				R.id.btn_health, "health", R.id.btn_youth, "youth", R.id.btn_education, "education",
				R.id.btn_anti_corruption, "anticorruption", R.id.btn_environment, "environment",
				R.id.btn_industrial, "industrial", R.id.btn_skills, "skills",
				R.id.btn_download_policies, "downloadpolicies");
	}

	@Test
	public void leadersAssetsPages() throws Exception {
		pages(LeadersAssetsActivity.class, R.id.btn_imran_khan, "imrankhanassets", R.id.btn_shafqat_mehmood,
				"shafqatassets", R.id.btn_arif_alvi, "arifalviassets", R.id.btn_other_leaders, "otherleadersassets");
	}

	@Test
	public void actionPagesAndShareApp() throws Exception {
		pages(ActionActivity.class, R.id.btn_trp, "trp", R.id.btn_paying_member, "paying", R.id.btn_volunteer, "volunteer");
		Activity action = open(ActionActivity.class);
		action.findViewById(R.id.btn_share_app).performClick();
		assertTrue(shared(action).contains("Download Link: \nhttp://example-party.example/Android"));
	}

	@Test
	public void footerIconsAndHomeItemOnEveryScreen() throws Exception {
		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = open(screenClass);
			// Pops one start left over from setup so the footer clicks are checked against their
			// own intents.
			shadowOf(screen).getNextStartedActivity();
			screen.findViewById(R.id.btn_icon_info).performClick();
			// Info's own info icon and Action's own action icon are not asserted to start their
			// screen; the null check at the end still requires nothing extra to stay queued.
			if (screenClass != Info.class) {
				started(screen, Info.class);
			}
			screen.findViewById(R.id.btn_icon_news).performClick();
			started(screen, FacebookActivity.class);
			screen.findViewById(R.id.btn_icon_twitter).performClick();
			started(screen, TwitterActivity.class);
			screen.findViewById(R.id.btn_icon_contribute).performClick();
			startedPage(screen, "contribute");
			screen.findViewById(R.id.btn_icon_action).performClick();
			if (screenClass != ActionActivity.class) {
				started(screen, ActionActivity.class);
			}
			screen.onOptionsItemSelected(new RoboMenuItem(R.id.ab_info));
			started(screen, MainActivity.class);
			// Passes only if nothing is left queued after the checks above.
			assertNull(screenClass.getName(), shadowOf(screen).getNextStartedActivity());
		}
	}

	@Test
	public void swipesAndDoubleTapNavigate() throws Exception {
		Activity info = open(Info.class);
		// Swipes follow the footer order info, news, twitter, contribute, action: on Info a -300
		// drag goes on to news and +300 goes back to home.
		drag(info, -300, 0);
		started(info, FacebookActivity.class);
		drag(info, 300, 0);
		started(info, MainActivity.class);

		Activity news = open(FacebookActivity.class);
		shadowOf(news).getNextStartedActivity();
		drag(news, -300, 0);
		started(news, TwitterActivity.class);
		drag(news, 300, 0);
		started(news, Info.class);

		Activity action = open(ActionActivity.class);
		// Action wraps round: -300 returns home and +300 goes back to the contribute page.
		drag(action, -300, 0);
		started(action, MainActivity.class);
		drag(action, 300, 0);
		startedPage(action, "contribute");

		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = open(screenClass);
			shadowOf(screen).getNextStartedActivity();
			// A double tap returns home from every screen except MainActivity, where it starts
			// nothing.
			doubleTap(screen);
			if (screenClass == MainActivity.class) {
				assertNull(shadowOf(screen).getNextStartedActivity());
			} else {
				started(screen, MainActivity.class);
			}
		}
		// Policies and Leaders' assets take no swipe.
		Activity policies = open(Policies.class);
		drag(policies, -300, 0);
		drag(policies, 300, 0);
		// One check covers both drags, since a start from either would remain queued.
		assertNull(shadowOf(policies).getNextStartedActivity());
	}

	@Test
	public void feedItemPageShowsTheItemsLink() {
		// The facebookitem page loads the link extra as given instead of a bundled asset.
		Intent intent = new Intent().putExtra("page", "facebookitem").putExtra("link", "http://127.0.0.1:9/post");
		OpenHtmlPage page = Robolectric.buildActivity(OpenHtmlPage.class, intent).setup().get();
		assertEquals("http://127.0.0.1:9/post", shadowOf(page.webView).getLastLoadedUrl());
	}
}
