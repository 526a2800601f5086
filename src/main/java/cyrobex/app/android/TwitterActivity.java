/*
 * Lists the timeline. onCreate records the activity in DataGraph, then an AsyncTask shows a
 * progress dialog against it and fetches on a background thread into DataGraph.tweetsList. Back on
 * the UI thread it dismisses the dialog and binds that list to rows.
 */
package cyrobex.app.android;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pti.official.app.R;

/**
 * Lists the party account's recent tweets, loaded off the UI thread through DataGraph.mTwitter.
 */
public class TwitterActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Twitter");
		// Must come before execute, since onPreExecute reads the context back from DataGraph.
		DataGraph.setTwitterActivityContext(this);
		new AsyncTask<Void, Void, Void>() {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(DataGraph.getTwitterActivityContext(), "",
						"Loading... ", true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// One TwitterApp is kept in DataGraph and reused by later visits.
				if (DataGraph.mTwitter == null) {
					DataGraph.mTwitter = new TwitterApp();
				}
				try {
					DataGraph.tweetsList = DataGraph.mTwitter.getTimeline();
				} catch (Exception e) {
					// A timeline that can't be read leaves the list empty.
					e.printStackTrace();
					DataGraph.tweetsList = new ArrayList<Tweet>();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				progressDialog.dismiss();
				// doInBackground always leaves a list here, either the timeline or an empty one,
				// so the adapter never gets null.
				setListAdapter(new ArrayAdapter<Tweet>(TwitterActivity.this, R.layout.listitem,
						R.id.message, DataGraph.tweetsList) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// super.getView inflates or reuses the row and writes the Tweet's toString
						// into R.id.message, which the next lines overwrite.
						View v = super.getView(position, convertView, parent);
						Tweet tweet = getItem(position);
						((TextView) v.findViewById(R.id.username)).setText(tweet.name);
						((TextView) v.findViewById(R.id.message)).setText(tweet.text);
						((TextView) v.findViewById(R.id.published_date)).setText(tweet.date);
						return v;
					}
				});
			}
		}.execute();
	}
}
