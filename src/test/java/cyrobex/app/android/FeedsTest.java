/*
 * Exercises the News and Twitter screens against a local HttpServer on a free port. startServer
 * runs after AppTest's reset: it serves canned RSS and JSON bodies and points the system
 * properties the loaders read at them, and stopServer frees the port. Tests open screens and wait
 * through shows or loaded for a background load to bind its adapter. They then read rows, tap,
 * long-press and refresh.
 */
package cyrobex.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cyrobex.app.xmlrssfeed.RssReaderListAdapter;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import pti.official.app.R;

/** The News and Twitter screens, with their feeds served from 127.0.0.1. */
public class FeedsTest extends AppTest {

	/**
	 * A new server is made for each test, so contexts added by one test don't leak into the next.
	 */
	private HttpServer server;

	/**
	 * Each feed has two items. The first description is escaped HTML, which parses to <p>First
	 * news item</p>, and the row must show only First news item.
	 */
	private static String rss(String name) {
		return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>" + name + "</title>"
				+ "<item><title>" + name + " one</title><link>http://127.0.0.1/" + name + "/1</link>"
				+ "<description>&lt;p&gt;First " + name + " item&lt;/p&gt;</description><pubDate>Mon, 06 Jan 2014 10:00:00 GMT</pubDate></item>"
				+ "<item><title>" + name + " two</title><link>http://127.0.0.1/" + name + "/2</link>"
				+ "<description>Second " + name + " item</description><pubDate>Tue, 07 Jan 2014 10:00:00 GMT</pubDate></item>"
				+ "</channel></rss>";
	}

	/**
	 * The first post's content carries markup, which the row must drop, as the Facebook tab test
	 * checks.
	 */
	private static final String FACEBOOK = "{\"entries\":["
			+ "{\"title\":\"Jalsa\",\"content\":\"<b>Jalsa</b> in the park\",\"published\":\"2014-01-02T10:20:30+0000\",\"alternate\":\"http://127.0.0.1/fb/1\"},"
			+ "{\"title\":\"March\",\"content\":\"March on Sunday\",\"published\":\"2014-01-03T10:20:30+0000\",\"alternate\":\"http://127.0.0.1/fb/2\"}]}";

	/**
	 * Newest first, with ids 11 then 10; the Twitter test checks that this order survives.
	 */
	private static final String TIMELINE = "["
			+ "{\"id_str\":\"11\",\"text\":\"First tweet\",\"created_at\":\"Mon Jan 06 10:00:00 +0000 2014\",\"user\":{\"name\":\"Party\"}},"
			+ "{\"id_str\":\"10\",\"text\":\"Older tweet\",\"created_at\":\"Sun Jan 05 10:00:00 +0000 2014\",\"user\":{\"name\":\"Party\"}}]";

	private void serve(String path, final String body) {
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The declared length is the UTF-8 byte count, matching what is written.
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 picks a free port, which is read back below to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/news", rss("news"));
		serve("/blog", rss("blog"));
		serve("/facebook", FACEBOOK);
		serve("/timeline", TIMELINE);
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The loaders read these with System.getProperty, so every fetch in the test goes to this
		// server.
		System.setProperty("news.feed.url", base + "/news");
		System.setProperty("blog.feed.url", base + "/blog");
		System.setProperty("facebook.feed.url", base + "/facebook");
		System.setProperty("twitter.timeline.url", base + "/timeline");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static FacebookActivity openNews() throws Exception {
		// Opening through the home button also checks that the button starts FacebookActivity.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_icon_news).performClick();
		return Robolectric.buildActivity(FacebookActivity.class, started(home, FacebookActivity.class)).setup().get();
	}

	/** Waits for the list to show a new adapter of the given kind, and lays out its rows. */
	private static ListAdapter shows(final ListAdapter old, final Class<?> kind) throws Exception {
		// Each load binds a new adapter instance, so a change of identity from old marks a
		// finished load; the kind tells the RSS and Facebook tabs apart.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter now = FacebookActivity.listView.getAdapter();
				return now != null && now != old && kind.isInstance(now);
			}
		});
		// Lays out the rows so that getChildAt, and with it row, can read them.
		shadowOf(FacebookActivity.listView).populateItems();
		return FacebookActivity.listView.getAdapter();
	}

	private static String row(int position, int view) {
		// position is a child index, which matches the item index while the list sits at the top,
		// as these two-item lists do.
		return ((TextView) FacebookActivity.listView.getChildAt(position).findViewById(view)).getText().toString();
	}

	private static Intent tap(FacebookActivity news, int position) throws Exception {
		shadowOf(FacebookActivity.listView).performItemClick(position);
		// A plain tap must open the item page; callers then check its link extra.
		return startedPage(news, "facebookitem");
	}

	/** A long press on the row, held for two seconds: it shares the row and opens no page. */
	private static String longPress(FacebookActivity news, int position) {
		ListView list = FacebookActivity.listView;
		long t = SystemClock.uptimeMillis();
		float y = list.getChildAt(position).getTop() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Advancing the looper clock two seconds between down and up lets the long press fire
		// instead of a click; the assertNull below confirms that no page opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		String text = shared(news);
		assertNull(shadowOf(news).getNextStartedActivity());
		return text;
	}

	@Test
	public void newsTabListsTheNewsOnOpeningAndOpensAndSharesItems() throws Exception {
		FacebookActivity news = openNews();
		ListAdapter adapter = shows(null, RssReaderListAdapter.class);
		assertEquals(2, adapter.getCount());
		assertEquals("news one", row(0, R.id.username));
		assertEquals("First news item", row(0, R.id.message));
		assertEquals("http://127.0.0.1/news/2", tap(news, 1).getStringExtra("link"));
		// The share text is the description, three newlines, Direct Link:, a newline and the link,
		// followed by a part that split cuts off.
		assertEquals("Second news item\n\n\nDirect Link: \nhttp://127.0.0.1/news/2",
				longPress(news, 1).split("\n\n\nI shared")[0]);

		// Refresh reloads the current tab, and the new adapter still holds 2 items.
		news.onOptionsItemSelected(new RoboMenuItem(R.id.ab_refresh));
		assertEquals(2, shows(adapter, RssReaderListAdapter.class).getCount());
	}

	@Test
	public void blogTabListsTheBlogAndRefreshesWithoutDoubling() throws Exception {
		FacebookActivity news = openNews();
		ListAdapter adapter = shows(null, RssReaderListAdapter.class);
		news.findViewById(R.id.btnBlog).performClick();
		adapter = shows(adapter, RssReaderListAdapter.class);
		assertEquals("blog two", row(1, R.id.username));
		assertEquals("http://127.0.0.1/blog/1", tap(news, 0).getStringExtra("link"));
		assertTrue(longPress(news, 0).contains("First blog item\n\n\nDirect Link: \nhttp://127.0.0.1/blog/1"));

		news.onOptionsItemSelected(new RoboMenuItem(R.id.ab_refresh));
		// Two, not four: a refresh replaces the blog list instead of appending to it.
		assertEquals(2, shows(adapter, RssReaderListAdapter.class).getCount());
		assertEquals("blog one", row(0, R.id.username));
	}

	@Test
	public void facebookTabListsPostsRefreshesWithoutDoublingAndWorksOnASecondVisit() throws Exception {
		FacebookActivity news = openNews();
		ListAdapter adapter = shows(null, RssReaderListAdapter.class);
		news.findViewById(R.id.btnFacebook).performClick();
		adapter = shows(adapter, FacebookItemAdapter.class);
		assertEquals(2, adapter.getCount());
		assertEquals("Jalsa", row(0, R.id.username));
		assertEquals("Jalsa in the park", row(0, R.id.message));
		// The published time, served in ISO form with +0000, is shown in a form ending in GMT.
		assertTrue(row(0, R.id.published_date).endsWith(" GMT"));

		news.onOptionsItemSelected(new RoboMenuItem(R.id.ab_refresh));
		adapter = shows(adapter, FacebookItemAdapter.class);
		assertEquals(2, adapter.getCount());
		assertEquals("http://127.0.0.1/fb/2", tap(news, 1).getStringExtra("link"));

		// A second visit shows the kept posts at once, with their links.
		FacebookActivity again = openNews();
		// The new screen first loads News, as any opening does.
		shows(null, RssReaderListAdapter.class);
		View tab = again.findViewById(R.id.btnFacebook);
		tab.performClick();
		// No waitFor here: the kept posts must be bound by the click itself.
		shadowOf(FacebookActivity.listView).populateItems();
		assertTrue(FacebookActivity.listView.getAdapter() instanceof FacebookItemAdapter);
		assertEquals("http://127.0.0.1/fb/2", tap(again, 1).getStringExtra("link"));
		assertEquals("March on Sunday\n\n\nDirect Link: \nhttp://127.0.0.1/fb/2",
				longPress(again, 1).split("\n\n\nI shared")[0]);
	}

	@Test
	public void newsTabAfterAFailedLoadFetchesTheNewsAgain() throws Exception {
		String newsUrl = System.getProperty("news.feed.url");
		// No context serves /missing, so the server answers 404, openStream throws and the News
		// list stays the empty one from the reset.
		System.setProperty("news.feed.url", newsUrl.replace("/news", "/missing"));
		FacebookActivity news = openNews();
		ListAdapter adapter = shows(null, RssReaderListAdapter.class);
		assertEquals(0, adapter.getCount());
		news.findViewById(R.id.btnFacebook).performClick();
		adapter = shows(adapter, FacebookItemAdapter.class);
		System.setProperty("news.feed.url", newsUrl);
		// With the address restored, going back to News must fetch again rather than reuse the
		// empty list.
		news.findViewById(R.id.btnNews).performClick();
		shows(adapter, RssReaderListAdapter.class);
		assertEquals("http://127.0.0.1/news/1", tap(news, 0).getStringExtra("link"));
	}

	@Test
	public void facebookPostWithoutTitleTakesTheFallbackName() throws Exception {
		// An empty title must make the row show the fallback name instead of nothing.
		serve("/untitled", "{\"entries\":[{\"title\":\"\",\"content\":\"Rally today\","
				+ "\"published\":\"2014-01-02T10:20:30+0000\",\"alternate\":\"http://127.0.0.1/fb/3\"}]}");
		// Reuses the news URL's host and port for the new path.
		System.setProperty("facebook.feed.url", System.getProperty("news.feed.url").replace("/news", "/untitled"));
		FacebookActivity news = openNews();
		ListAdapter adapter = shows(null, RssReaderListAdapter.class);
		news.findViewById(R.id.btnFacebook).performClick();
		shows(adapter, FacebookItemAdapter.class);
		assertEquals("Northwind", row(0, R.id.username));
		assertEquals("Rally today", row(0, R.id.message));
		assertTrue(row(0, R.id.published_date).endsWith(" GMT"));
	}

	@Test
	public void newsScreenUnderASecondOneKeepsItsOwnListWhenShownAgain() throws Exception {
		// Built directly, without going through the home screen.
		ActivityController<FacebookActivity> first = Robolectric.buildActivity(FacebookActivity.class).setup();
		ListView own = (ListView) first.get().findViewById(R.id.ListViewId);
		ListAdapter adapter = shows(null, RssReaderListAdapter.class);
		// Starts a second FacebookActivity on top of the first, and both screens share the static
		// listView.
		first.get().findViewById(R.id.btn_icon_news).performClick();
		Intent second = started(first.get(), FacebookActivity.class);
		first.pause().stop();
		// The second screen runs through its whole life and is destroyed before the first comes
		// back.
		Robolectric.buildActivity(FacebookActivity.class, second).setup().pause().stop().destroy();
		first.restart().resume();
		first.get().findViewById(R.id.btnBlog).performClick();
		adapter = shows(adapter, RssReaderListAdapter.class);
		// The blog load must land in the first screen's own ListView, not in the destroyed one's.
		assertSame(adapter, own.getAdapter());
		assertEquals("http://127.0.0.1/blog/1", tap(first.get(), 0).getStringExtra("link"));
	}

	@Test
	public void offlineNewsShowsTheConnectionDialog() throws Exception {
		offline();
		openNews();
		// The dialog shows first; the load is still tried behind it.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Connection failed", shadowOf(dialog).getTitle());
	}

	private static void loaded(final TwitterActivity twitter) throws Exception {
		// onPostExecute sets the list adapter, so a non-null adapter means the load finished.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return twitter.getListAdapter() != null;
			}
		});
	}

	@Test
	public void twitterScreenListsTheTimelineInOrder() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_icon_twitter).performClick();
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class,
				started(home, TwitterActivity.class)).setup().get();
		loaded(twitter);
		ListView list = twitter.getListView();
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("First tweet", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
		assertEquals("Older tweet", ((TextView) list.getChildAt(1).findViewById(R.id.message)).getText().toString());
		assertEquals("Sun Jan 05 10:00:00 +0000 2014",
				((TextView) list.getChildAt(1).findViewById(R.id.published_date)).getText().toString());
		// Ids are kept in timeline order, so index 1 holds the older tweet's 10.
		assertEquals("10", DataGraph.tweet_id.get(1));
	}

	@Test
	public void unreadableTimelineLeavesTheListEmpty() throws Exception {
		// An RSS body is not a JSON array, so parsing throws and the caught exception leaves an
		// empty list.
		System.setProperty("twitter.timeline.url", System.getProperty("news.feed.url"));
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class).setup().get();
		loaded(twitter);
		assertEquals(0, twitter.getListAdapter().getCount());
	}
}
