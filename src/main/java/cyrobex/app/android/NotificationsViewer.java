/*
 * Shows a pushed notification and lets the user share its text. The "message" extra is read as
 * JSON and its "title" field is displayed. If it is not JSON or has no title, the raw text is
 * shown instead. The text shown is also stored in DataGraph.notification and is the text the share
 * button sends.
 */
package cyrobex.app.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import pti.official.app.R;

public class NotificationsViewer extends Activity {
	TextView notificationTextView;
	/**
	 * Holds the raw extra first and, if parsing succeeds, the title.
	 */
	public String notificationtext;
	ImageButton share_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_layout);

		share_btn = (ImageButton) findViewById(R.id.btn_share);
		notificationTextView = (TextView) findViewById(R.id.tv_notification);
		// The launching intent must carry a "message" string extra, or this line throws.
		notificationtext = getIntent().getExtras().getString("message")
				.toString();

		System.out.println("JSON un-parsed :" + notificationtext);
		try {
			JSONObject json = new JSONObject(notificationtext);
			// Assigned only after getString succeeds, so on JSONException the raw text is kept.
			notificationtext = json.getString("title");
			System.out.println("JSON parsed :" + notificationtext);
			notificationTextView.setText(notificationtext);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Repeats the setText so the failure path still shows the raw text.
		notificationTextView.setText(notificationtext);
		DataGraph.notification = notificationtext;

		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "I shared via Northwind Official Android App");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, notificationtext +
						"\n"+"Download Northwind Official Android App from http://download.example/android");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});

	}
}
