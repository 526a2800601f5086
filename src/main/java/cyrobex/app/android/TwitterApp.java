package cyrobex.app.android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the party account's timeline as it is served, a JSON array of statuses, with no sign-in.
 */
public class TwitterApp {

	/**
	 * Returns the statuses in the order served and puts their ids in DataGraph.tweet_id, in the
	 * same order.
	 */
	public ArrayList<Tweet> getTimeline() throws IOException, JSONException {
		URL url = new URL(System.getProperty("twitter.timeline.url",
				"https://api.twitter.example/1.1/statuses/user_timeline.json"));
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		StringBuilder timelineText = new StringBuilder();
		String inputLine;
		while ((inputLine = in.readLine()) != null) {
			timelineText.append(inputLine);
		}
		in.close();
		JSONArray statuses = new JSONArray(timelineText.toString());
		ArrayList<Tweet> tweets = new ArrayList<Tweet>();
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < statuses.length(); i++) {
			JSONObject status = statuses.getJSONObject(i);
			tweets.add(new Tweet(status.getJSONObject("user").getString("name"),
					status.getString("text"), status.getString("created_at")));
			ids.add(status.getString("id_str"));
		}
		DataGraph.tweet_id = ids;
		return tweets;
	}
}
