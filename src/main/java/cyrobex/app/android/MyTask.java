/*
 * Fetches a JSON page feed on a background thread and turns each object in its "entries" array
 * into a Facebook item plus its link, then shows them in the list view. AsyncTask runs the steps
 * in order. onPreExecute on the UI thread shows the dialog and swaps in empty DataGraph lists,
 * doInBackground fills both lists in step, and onPostExecute dismisses the dialog and binds a
 * FacebookItemAdapter over DataGraph.facebook. Each link is added just before its post, so the two
 * lists share indexes.
 */
package cyrobex.app.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pti.official.app.R;

/**
 * Loads the page feed off the UI thread into new shared DataGraph lists. The progress dialog covers
 * the whole load.
 */
class MyTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(
				DataGraph.getFacebookActivityContext(), "",
				"Loading... \nTip: Long press to share ! ", true);
		// A load replaces the posts and their links together, so a refresh does not double them.
		// The adapter on the list keeps the old lists until onPostExecute binds the new ones.
		DataGraph.facebook = new ArrayList<Facebook>();
		DataGraph.fb_item_links = new ArrayList<String>();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected Void doInBackground(Void... params) {
		URL fburl;
		JSONObject fbFeeds;
		JSONArray timeline = new JSONArray();
		try {
			// The facebook.feed.url system property, when set, replaces the built-in feed address.
			fburl = new URL(System.getProperty("facebook.feed.url",
					"https://www.facebook.com/feeds/page.php?id=151626539526&format=json"));
			URLConnection fb = fburl.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					fb.getInputStream()));
			// Lines are joined without their line breaks, which JSON allows because breaks only
			// separate tokens.
			String feedText = "";
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				feedText += inputLine;
			}
			in.close();
			fbFeeds = new JSONObject(feedText);
			// Throws JSONException when "entries" is missing or not an array, which leaves both
			// lists empty.
			timeline = fbFeeds.getJSONArray("entries");
			JSONParser parser = new JSONParser();
			// validates the feed text, throws ParseException when malformed
			parser.parse(feedText);
			for (int i = 0; i < timeline.length(); i++) {
				JSONObject fbPost = timeline.getJSONObject(i);
				// convert String date published to time in milliseconds
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss+SSSS");
				String facebookDate_str = fbPost.get("published").toString();
				Date facebookDate = null;
				// Stays 0 when the date cannot be parsed, so the post is still listed, stamped
				// with the time of epoch 0.
				long fb_date_long = 0;
				try {
					facebookDate = sdf.parse(facebookDate_str);
					fb_date_long = facebookDate.getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Facebook face;
				// add post
				if (!fbPost.get("title").toString().equals("")) {
					face = new Facebook(
							fbPost.get("title").toString(),
							fbPost.get("content").toString(),
							convertTime(fb_date_long) + " GMT");
				} else {
					face = new Facebook("Northwind",
							fbPost.get("content").toString(),
							convertTime(fb_date_long) + " GMT");
				}
				DataGraph.fb_item_links.add(fbPost.get("alternate").toString());
				DataGraph.facebook.add(face);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("SimpleDateFormat")
	public String convertTime(long time) {
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat(
				"EEE, d MMM yyyy HH:mm:ss");
		return format.format(date);
	}

	@Override
	protected void onPostExecute(Void result) {
		// The dialog is dismissed before the adapter is replaced.
		progressDialog.dismiss();
		FacebookActivity.listView.setAdapter(new FacebookItemAdapter(
				DataGraph.getFacebookActivityContext(), R.layout.listitem,
				DataGraph.facebook));
	}
}
