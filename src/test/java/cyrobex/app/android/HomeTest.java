/*
 * Checks the home screen's buttons, push handling and swipes, each test on a fresh MainActivity
 * after AppTest's reset. Most checks read the intent the screen started, through started,
 * startedPage or Robolectric's queue. Some build the started screen from that intent to inspect
 * it.
 */
package cyrobex.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pti.official.app.R;

public class HomeTest extends AppTest {

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static int image(MainActivity home, int id) {
		// Reads back the drawable resource that the button's image was created from.
		return shadowOf(((ImageButton) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchShowsTheRadioImageForTheRadioStatus() {
		// The image follows the radio status at creation: off shows insafradio, and on shows the
		// pause image at the next launch.
		assertEquals(R.drawable.insafradio, image(launch(), R.id.btn_cyrobex_radio));
		DataGraph.setRadioStatus(true);
		assertEquals(R.drawable.insafradio_pause, image(launch(), R.id.btn_cyrobex_radio));
	}

	@Test
	public void smsButtonOpensTheComposer() throws Exception {
		MainActivity home = launch();
		home.findViewById(R.id.btn_clickforsms).performClick();
		// The composer is started directly from the click, so the queue already holds it without
		// waiting.
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:80022", sms.getData().toString());
		assertEquals("TR <CNIC>", sms.getStringExtra("sms_body"));
	}

	@Test
	public void tvOpensTheTvPageOnlineAndTheDialogOffline() throws Exception {
		MainActivity home = launch();
		home.findViewById(R.id.btn_cyrobex_tv).performClick();
		Intent tv = startedPage(home, "cyrobexTV");
		OpenHtmlPage page = Robolectric.buildActivity(OpenHtmlPage.class, tv).setup().get();
		// The page itself must load TV_URL, as read from the shadow WebView.
		assertEquals(OpenHtmlPage.TV_URL, shadowOf(page.webView).getLastLoadedUrl());

		offline();
		home.findViewById(R.id.btn_cyrobex_tv).performClick();
		// Offline, the tap starts nothing and shows the connection dialog instead.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Connection failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void pushAtLaunchOpensTheViewerWithTheJsonTitleAndSharesIt() throws Exception {
		// A JSON payload shows only its title.
		Intent push = new Intent().putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Rally at noon\"}");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, push).setup().get();
		Intent viewerIntent = started(home, NotificationsViewer.class);
		NotificationsViewer viewer = Robolectric.buildActivity(NotificationsViewer.class, viewerIntent).setup().get();
		assertEquals("Rally at noon", ((TextView) viewer.findViewById(R.id.tv_notification)).getText().toString());
		viewer.findViewById(R.id.btn_share).performClick();
		assertTrue(shared(viewer).startsWith("Rally at noon\n"));
	}

	@Test
	public void laterPushShowsItsPlainTextAndIsHandledOnce() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		// A push arriving later, as plain text rather than JSON, is shown as given.
		controller.newIntent(new Intent().putExtra("PUSH_RECEIVE_EVENT", "Polls open"));
		Intent viewerIntent = started(home, NotificationsViewer.class);
		NotificationsViewer viewer = Robolectric.buildActivity(NotificationsViewer.class, viewerIntent).setup().get();
		assertEquals("Polls open", ((TextView) viewer.findViewById(R.id.tv_notification)).getText().toString());
		assertEquals("Polls open", DataGraph.notification);
		// The extra is removed once handled, so the push is not shown again.
		assertTrue(!home.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
	}

	@Test
	public void contributeButtonOpensTheContributePage() throws Exception {
		MainActivity home = launch();
		home.findViewById(R.id.btn_contribute).performClick();
		startedPage(home, "contribute");
	}

	@Test
	public void swipesGoToInfoAndActionButOtherMovesDoNothing() throws Exception {
		MainActivity home = launch();
		// A left swipe of 300 pixels opens Info, and the opposite swipe opens ActionActivity.
		drag(home, -300, 0);
		started(home, Info.class);
		drag(home, 300, 0);
		started(home, ActionActivity.class);
		// Up and down swipes and a short drag are not navigation here.
		drag(home, 0, -300);
		drag(home, 0, 300);
		// A 50-pixel drag is under the filter's 100-pixel floor; the single assertNull below
		// covers all three moves.
		drag(home, -50, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
