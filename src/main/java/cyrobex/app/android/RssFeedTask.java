package cyrobex.app.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Xml;

import cyrobex.app.xmlrssfeed.RssFeedStructure;
import cyrobex.app.xmlrssfeed.RssReaderListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the news feed (isNews) or the blog feed off the UI thread, replaces that tab's list in
 * DataGraph and shows it on the News screen. The progress dialog covers the whole load.
 */
class RssFeedTask extends AsyncTask<Void, Void, Void> {

	public boolean isNews;
	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(
				DataGraph.getFacebookActivityContext(), "",
				"Loading... \nTip: Long press to share ! ", true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		String feedUrl = isNews
				? System.getProperty("news.feed.url", "http://news.example/feed")
				: System.getProperty("blog.feed.url", "http://blog.example/feed");
		try {
			InputStream in = new URL(feedUrl).openStream();
			ArrayList<RssFeedStructure> items = parse(in);
			in.close();
			if (isNews) {
				DataGraph.setRssNews(items);
			} else {
				DataGraph.setRssBlog(items);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads each RSS 2.0 item's title, link, description and pubDate; other elements are skipped.
	 */
	private ArrayList<RssFeedStructure> parse(InputStream in)
			throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		ArrayList<RssFeedStructure> items = new ArrayList<RssFeedStructure>();
		String title = "", link = "", description = "", pubDate = "";
		boolean inItem = false;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String tag = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				if (tag.equals("item")) {
					inItem = true;
					title = link = description = pubDate = "";
				} else if (inItem && tag.equals("title")) {
					title = parser.nextText();
				} else if (inItem && tag.equals("link")) {
					link = parser.nextText();
				} else if (inItem && tag.equals("description")) {
					description = parser.nextText();
				} else if (inItem && tag.equals("pubDate")) {
					pubDate = parser.nextText();
				}
			} else if (event == XmlPullParser.END_TAG && tag.equals("item")) {
				inItem = false;
				items.add(new RssFeedStructure(title, link, description, pubDate));
			}
		}
		return items;
	}

	/**
	 * Runs on the UI thread and shows the tab's list, the one kept before when the load failed.
	 */
	@Override
	protected void onPostExecute(Void result) {
		progressDialog.dismiss();
		FacebookActivity._adapter = new RssReaderListAdapter(
				DataGraph.getFacebookActivityContext(),
				isNews ? DataGraph.rssNews : DataGraph.rssBlog);
		FacebookActivity.listView.setAdapter(FacebookActivity._adapter);
	}
}
