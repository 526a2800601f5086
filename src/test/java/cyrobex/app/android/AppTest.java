/*
 * Base for the Robolectric tests. Before each test the static DataGraph fields go back to their
 * starting values and the device is online on mobile data. Helpers switch the network and pump the
 * main looper until a condition holds, so background loads can finish. Others read back the
 * intents a screen started and feed an activity synthetic touch sequences through
 * dispatchTouchEvent.
 */
package cyrobex.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cyrobex.app.xmlrssfeed.RssFeedStructure;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** DataGraph is static and outlives a test, so each test starts from the state of a new process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void newProcess() {
		// Radio off and not loading, so a radio toggle is taken at once; mTwitter null makes
		// TwitterActivity build a new one.
		DataGraph.setRadioStatus(false);
		DataGraph.loadingradio = "false";
		DataGraph.facebook = new ArrayList<Facebook>();
		DataGraph.fb_item_links = new ArrayList<String>();
		DataGraph.rssNews = new ArrayList<RssFeedStructure>();
		DataGraph.rssBlog = new ArrayList<RssFeedStructure>();
		DataGraph.tweetsList = new ArrayList<Tweet>();
		DataGraph.mTwitter = null;
		network(true);
	}

	/** Robolectric's networks have no type names, which the screens read: these have. */
	public static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is always reported disconnected, so the connected flag for mobile alone decides
		// whether the device is online.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", connected));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", false));
	}

	private static NetworkInfo networkInfo(int type, String name, boolean connected) {
		// The detailed state and the connected flag follow the same boolean, so both ways of
		// asking about the network agree.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	public static void offline() {
		network(false);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round runs queued main-looper work, such as an AsyncTask's onPostExecute, before
		// checking; the 20 ms sleep lets background threads progress between rounds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline is, so one that already holds returns
			// on the first round without sleeping.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The next activity the screen started, also one started from another thread. */
	public static Intent started(final Activity activity, Class<?> expected) throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the queue, so successive calls see
				// successive starts.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// Compared by class name, since the component holds only the name.
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	public static Intent startedPage(Activity activity, String page) throws Exception {
		Intent intent = started(activity, OpenHtmlPage.class);
		assertEquals(page, intent.getStringExtra("page"));
		return intent;
	}

	/** The text the share chooser was opened with. */
	public static String shared(Activity activity) {
		// Unlike started, this does not wait: the chooser must already have been started.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent rides inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** A horizontal (dy 0) or vertical (dx 0) drag of the given length across the screen. */
	public static void drag(Activity activity, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = 150, y = 200;
		// Starts at (150, 200) and ends 40 ms later; a dx of -300 ends at (-150, 200), far past
		// the gesture filter's 100-pixel floor.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	public static void doubleTap(Activity activity) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 200, 0));
		// The second down comes 100 ms after the first up, at the same point, so the pair reads as
		// a double tap rather than two single taps.
		activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 200, 0));
	}
}
