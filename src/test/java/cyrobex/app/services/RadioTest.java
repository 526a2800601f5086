/*
 * Robolectric tests for the radio toggle: the home screen's radio button and the radio action-bar
 * item on five other screens start MyService, switch to a playing image, and stop the service
 * again. A before-each step points the stream at a loopback URL and registers shadow media info
 * for it, so play() can build the requested service, let its player prepare and check that it
 * plays. Radio state is read from DataGraph statics shared by all screens, and the tests check
 * that these flags end off after a stop, a stream error or an offline tap.
 */
package cyrobex.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageButton;

import cyrobex.app.android.ActionActivity;
import cyrobex.app.android.AppTest;
import cyrobex.app.android.DataGraph;
import cyrobex.app.android.FacebookActivity;
import cyrobex.app.android.Info;
import cyrobex.app.android.LeadersAssetsActivity;
import cyrobex.app.android.MainActivity;
import cyrobex.app.android.Policies;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pti.official.app.R;

public class RadioTest extends AppTest {

	private static final String STREAM = "http://127.0.0.1:8000/stream";

	/**
	 * Screens with the radio action-bar item; MainActivity is covered through its button instead.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] ACTION_BAR_SCREENS = new Class[] {
			Info.class, ActionActivity.class, FacebookActivity.class, LeadersAssetsActivity.class, Policies.class};

	@Before
	public void stream() {
		// Set before each test together with media info keyed on the same URL, so the shadow
		// player can open the stream without a network.
		System.setProperty("radio.stream.url", STREAM);
		// MediaInfo(2000, 50) describes a 2000 ms stream with a 50 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(2000, 50));
	}

	/** Runs the service the screen asked for, as the system would, until the stream is playing. */
	private static ServiceController<MyService> play(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedService();
		assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
		// Only create() runs, not onStartCommand, so the playing assertion below holds only if
		// creation starts playback.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, intent).create();
		// Idling 100 ms passes the 50 ms preparation delay, so the player is prepared and playing
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(service.get().player.isPlaying());
		// loadingradio is a string flag, and it must read false once the stream is prepared.
		assertEquals("false", DataGraph.loadingradio);
		return service;
	}

	private static void stopped(Activity screen, ServiceController<MyService> service) {
		// The screen must have asked the system to stop MyService; destroying the controller then
		// plays the system's part.
		assertEquals(MyService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
		MediaPlayer player = service.get().player;
		service.destroy();
		// END means the player was released during destruction, not only stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals("false", DataGraph.loadingradio);
	}

	private static int icon(RoboMenuItem item) {
		// Compares images by the drawable resource id they were created from.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	@Test
	public void homeButtonPlaysTheStreamIgnoresTapsWhileBufferingAndStopsIt() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageButton radio = (ImageButton) home.findViewById(R.id.btn_cyrobex_radio);
		radio.performClick();
		// The pause image shows at once, before the service has run.
		assertEquals(R.drawable.insafradio_pause, shadowOf(radio.getDrawable()).getCreatedFromResId());
		assertTrue(DataGraph.isRadioStatus());
		// While buffering a second tap is ignored: no stop request is queued.
		radio.performClick();
		assertNull(shadowOf(home).getNextStoppedService());

		ServiceController<MyService> service = play(home);
		// Once playing, this tap turns the status off, restores the play image and asks for the
		// service to stop.
		radio.performClick();
		assertFalse(DataGraph.isRadioStatus());
		assertEquals(R.drawable.insafradio, shadowOf(radio.getDrawable()).getCreatedFromResId());
		stopped(home, service);
	}

	@Test
	public void actionBarRadioItemPlaysAndStopsOnEveryScreen() {
		for (Class<? extends Activity> screenClass : ACTION_BAR_SCREENS) {
			Activity screen = Robolectric.buildActivity(screenClass).setup().get();
			RoboMenuItem item = new RoboMenuItem(R.id.ab_radio);
			screen.onOptionsItemSelected(item);
			assertEquals(screenClass.getName(), R.drawable.ic_action_radio_selected, icon(item));
			ServiceController<MyService> service = play(screen);

			// A screen opened while the radio plays shows the selected radio item.
			Activity next = Robolectric.buildActivity(screenClass).setup().get();
			Menu menu = new RoboMenu(next);
			// The fresh screen builds its menu from the shared radio state, not from the item the
			// first screen changed.
			next.onCreateOptionsMenu(menu);
			assertEquals(screenClass.getName(), R.drawable.ic_action_radio_selected,
					icon((RoboMenuItem) menu.findItem(R.id.ab_radio)));

			// Selecting the same item again toggles off and restores the plain icon, so the next
			// loop pass starts with the radio stopped.
			screen.onOptionsItemSelected(item);
			assertEquals(screenClass.getName(), R.drawable.ic_action_radio, icon(item));
			assertFalse(DataGraph.isRadioStatus());
			stopped(screen, service);
		}
	}

	@Test
	public void failedStreamMarksTheRadioOffAndTheNextTapStartsItAgain() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_cyrobex_radio).performClick();
		Intent intent = shadowOf(home).getNextStartedService();
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, intent).create();
		// Simulates a stream error; the service must clear the radio status and stop itself.
		shadowOf(service.get().player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(DataGraph.isRadioStatus());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// Because the status was cleared, the next tap counts as a start, not a stop, and queues a
		// new service start.
		home.findViewById(R.id.btn_cyrobex_radio).performClick();
		assertTrue(DataGraph.isRadioStatus());
		assertEquals(MyService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void offlineEveryRadioToggleOnlyShowsTheDialog() {
		// With no connection every toggle must show the Connection failed dialog and start no
		// service.
		offline();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_cyrobex_radio).performClick();
		assertEquals("Connection failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(home).getNextStartedService());
		for (Class<? extends Activity> screenClass : ACTION_BAR_SCREENS) {
			Activity screen = Robolectric.buildActivity(screenClass).setup().get();
			// Clearing the latest dialog makes the check below see only this screen's dialog, not
			// one left from the previous screen.
			ShadowAlertDialog.reset();
			screen.onOptionsItemSelected(new RoboMenuItem(R.id.ab_radio));
			assertEquals("Connection failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertNull(shadowOf(screen).getNextStartedService());
		}
		// The failed attempts leave both shared flags off.
		assertFalse(DataGraph.isRadioStatus());
		assertEquals("false", DataGraph.loadingradio);
	}
}
