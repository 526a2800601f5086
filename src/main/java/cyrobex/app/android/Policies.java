/*
 * Policy menu screen with topic buttons, each opening OpenHtmlPage with its own page key, plus
 * header buttons that lead to other screens. Every button click goes through the single onClick
 * switch, keyed on view id, and onStart gives each button a touch listener that dims its drawable
 * while pressed. The action bar radio item checks connectivity first, then lets the return value
 * of DataGraph.toggleRadio decide whether MyService is started or stopped. That state is recorded
 * in DataGraph so onCreateOptionsMenu can pick the icon. All touches also pass through a
 * SimpleGestureFilter, whose double tap opens MainActivity.
 */
package cyrobex.app.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cyrobex.app.services.MyService;

import pti.official.app.R;

public class Policies extends Activity implements View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener {
	/**
	 * Topic buttons, each wired to onClick in onCreate and given a press-dimming touch listener in
	 * onStart.
	 */
	ImageButton btn_energy, btn_economy, btn_government, btn_health,
			btn_youth, btn_education, btn_anticorruption, btn_environment,
			btn_industrial, btn_skills, btn_download;
	/**
	 * One intent serves both startService and stopService, so a stop names the same service class
	 * the start launched.
	 */
	private Intent radioIntent;

	// header image buttons
	ImageButton btn_icon_info, btn_icon_contribute, btn_icon_twitter,
			btn_icon_news, btn_icon_action;
	/**
	 * Fed every touch by dispatchTouchEvent; reports swipes and double taps back to this activity.
	 */
	private SimpleGestureFilter detector;

	private boolean downloadcomplete = false;

	private String downloadFileUrl;
	private String saveAsFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_layout);
		setTitle("Info > Policies");

		// This activity serves as both the context and the gesture listener.
		detector = new SimpleGestureFilter(this, this);

		btn_energy = (ImageButton) findViewById(R.id.btn_energy);
		btn_economy = (ImageButton) findViewById(R.id.btn_economy);
		btn_government = (ImageButton) findViewById(R.id.btn_government);
		btn_health = (ImageButton) findViewById(R.id.btn_health);
		btn_youth = (ImageButton) findViewById(R.id.btn_youth);
		btn_download = (ImageButton) findViewById(R.id.btn_download_policies);
		btn_education = (ImageButton) findViewById(R.id.btn_education);
		btn_anticorruption = (ImageButton) findViewById(R.id.btn_anti_corruption);
		btn_industrial = (ImageButton) findViewById(R.id.btn_industrial);
		btn_skills = (ImageButton) findViewById(R.id.btn_skills);
		btn_environment = (ImageButton) findViewById(R.id.btn_environment);

		// All eleven topic buttons share this activity as listener; onClick tells them apart by
		// view id.
		btn_energy.setOnClickListener(this);
		btn_economy.setOnClickListener(this);
		btn_government.setOnClickListener(this);
		btn_health.setOnClickListener(this);
		btn_youth.setOnClickListener(this);
		btn_download.setOnClickListener(this);
		btn_education.setOnClickListener(this);
		btn_anticorruption.setOnClickListener(this);
		btn_industrial.setOnClickListener(this);
		btn_skills.setOnClickListener(this);
		btn_environment.setOnClickListener(this);

		// header image buttons
		btn_icon_info = (ImageButton) findViewById(R.id.btn_icon_info);
		btn_icon_news = (ImageButton) findViewById(R.id.btn_icon_news);
		btn_icon_twitter = (ImageButton) findViewById(R.id.btn_icon_twitter);
		btn_icon_contribute = (ImageButton) findViewById(R.id.btn_icon_contribute);
		btn_icon_action = (ImageButton) findViewById(R.id.btn_icon_action);

		// set on event listeners for header image buttons
		btn_icon_info.setOnClickListener(this);
		btn_icon_news.setOnClickListener(this);
		btn_icon_twitter.setOnClickListener(this);
		btn_icon_contribute.setOnClickListener(this);
		btn_icon_action.setOnClickListener(this);

		//create the radio intent to start the service
		radioIntent = new Intent(getApplicationContext(), MyService.class);

	}
	
	/**
	 * Adds nothing beyond the superclass call.
	 */
	@SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The icon comes from the menu resource by default and is swapped only when the radio is
		// on; index 0 is taken to be the radio item.
		getMenuInflater().inflate(R.menu.actionbar, menu);

		// B4 creating the menu, check if radio is started or not. Change icon
		// accordingly.
		if (DataGraph.isRadioStatus()) {
			menu.getItem(0).setIcon(R.drawable.ic_action_radio_selected);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ab_radio:
			// toggle the radio
			if (!haveNetworkConnection()) {
				getConnection();
			} else {
				// Taps are ignored while loadingradio holds "true". This screen sets the flag
				// before calling toggleRadio but never clears it.
				if (!DataGraph.loadingradio.equals("true")) {
					DataGraph.loadingradio = "true";
					// call DataGraph function to execute radio
					int radio_status = DataGraph.toggleRadio(
							getApplicationContext(), item);

					// A 0 result starts MyService and records the radio as on; any other value
					// stops it and records it as off.
					if (radio_status == 0) {
						startService(radioIntent);
						DataGraph.setRadioStatus(true);
					} else {
						stopService(radioIntent);
						DataGraph.setRadioStatus(false);
					}
				}
			}
			break;
		// Opens the same screen as a double tap.
		case R.id.ab_info:
			// go to info option
			Intent in = new Intent(this, MainActivity.class);
			startActivity(in);
			break;
		}
		// Returns true for every item, unhandled ones included, so each selection counts as
		// consumed here.
		return true;
	}

	// check if the network connection is available or not
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only networks typed WIFI or MOBILE count, in any letter case. For example, Wi-Fi
		// connected with mobile down gives true, and neither connected gives false.
		NetworkInfo netInfo[] = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * The positive button opens the wireless settings screen and leaves this activity open; the
	 * negative button finishes this activity.
	 */
	public void getConnection() {// AlertDialog for warnning the user
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Connection failed")
				.setIcon(R.drawable.info2)
				.setMessage(
						"This part of the application requires network access. Please, enable mobile network or Wi-Fi.")
				.setPositiveButton("Network Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Policies.this.finish();
							}
						})
				.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Call onTouchEvent of SimpleGestureFilter class
		this.detector.onTouchEvent(me);
		// The detector sees each event first and its result is ignored, so buttons and views still
		// get every touch.
		return super.dispatchTouchEvent(me);
	}

	@Override
	public void onSwipe(int direction) {
		// No swipe direction has an action yet; each case only breaks.
		switch (direction) {

		case SimpleGestureFilter.SWIPE_RIGHT:

			break;
		case SimpleGestureFilter.SWIPE_LEFT:

			break;
		case SimpleGestureFilter.SWIPE_DOWN:

			break;
		case SimpleGestureFilter.SWIPE_UP:

			break;

		}
	}

	@Override
	public void onDoubleTap() {
		// A double tap anywhere on the screen opens MainActivity.
		Intent mainIntent = new Intent(getApplicationContext(),
				MainActivity.class);
		startActivity(mainIntent);
	}

	@Override
	protected void onStart() {
		// Listeners are set on each start; setOnTouchListener replaces the previous one, so they
		// do not pile up.
		super.onStart();

		btn_icon_info.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN sets alpha to 100 of 255, and any other action (move, up or cancel)
				// restores full opacity.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_icon_info.getDrawable().setAlpha(100);
				else
					btn_icon_info.getDrawable().setAlpha(255);
				// Returning false leaves the event unconsumed, so the click listener still fires.
				return false;
			}
		});

		// Each button below repeats the same dim-while-down listener on its own drawable.
		btn_icon_news.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_icon_news.getDrawable().setAlpha(100);
				else
					btn_icon_news.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_icon_twitter.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_icon_twitter.getDrawable().setAlpha(100);
				else
					btn_icon_twitter.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_icon_contribute.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_icon_contribute.getDrawable().setAlpha(100);
				else
					btn_icon_contribute.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_icon_action.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_icon_action.getDrawable().setAlpha(100);
				else
					btn_icon_action.getDrawable().setAlpha(255);
				return false;
			}
		});

		// The download button is dimmed the same way, although onClick routes it to a page rather
		// than a file.
		btn_download.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_download.getDrawable().setAlpha(100);
				else
					btn_download.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_economy.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_economy.getDrawable().setAlpha(100);
				else
					btn_economy.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_government.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_government.getDrawable().setAlpha(100);
				else
					btn_government.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_energy.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_energy.getDrawable().setAlpha(100);
				else
					btn_energy.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_health.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_health.getDrawable().setAlpha(100);
				else
					btn_health.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_youth.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_youth.getDrawable().setAlpha(100);
				else
					btn_youth.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_education.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_education.getDrawable().setAlpha(100);
				else
					btn_education.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_industrial.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_industrial.getDrawable().setAlpha(100);
				else
					btn_industrial.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_skills.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_skills.getDrawable().setAlpha(100);
				else
					btn_skills.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_environment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_environment.getDrawable().setAlpha(100);
				else
					btn_environment.getDrawable().setAlpha(255);
				return false;
			}
		});

		btn_anticorruption.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					btn_anticorruption.getDrawable().setAlpha(100);
				else
					btn_anticorruption.getDrawable().setAlpha(255);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Used only by the info case; other cases declare their own intents.
		Intent infoIntent;
		switch (v.getId()) {

		// header buttons actions
		// got to info page
		case R.id.btn_icon_info:
			infoIntent = new Intent(this, Info.class);
			startActivity(infoIntent);
			break;
		case R.id.btn_icon_news:
			// go to news page
			Intent newsIntent = new Intent(this, FacebookActivity.class);
			startActivity(newsIntent);
			break;
		// Twitter is opened from a new thread that calls startActivity on this activity.
		case R.id.btn_icon_twitter:
			// go to twitter page
			try {
				new Thread(new Runnable() {
					public void run() {
						Intent twitterIntent = new Intent(Policies.this,
								TwitterActivity.class);
						startActivity(twitterIntent);
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Opens the same contribute page as the btn_contribute case below.
		case R.id.btn_icon_contribute:
			// Open contribute text
			Intent inCon = new Intent(this, OpenHtmlPage.class);
			inCon.putExtra("page", "contribute");
			startActivity(inCon);
			break;
		case R.id.btn_icon_action:
			// go to action page
			Intent actionIntent = new Intent(this, ActionActivity.class);
			startActivity(actionIntent);
			break;
		case R.id.btn_contribute:
			// Open contribute text
			Intent contributeIntent = new Intent(this, OpenHtmlPage.class);
			contributeIntent.putExtra("page", "contribute");
			startActivity(contributeIntent);
			break;

		// actions for policy page
		case R.id.btn_energy:

			Intent energyIntent = new Intent(this, OpenHtmlPage.class);
			energyIntent.putExtra("page", "energy");
			startActivity(energyIntent);
			break;

		case R.id.btn_government:
			Intent govtIntent = new Intent(this, OpenHtmlPage.class);
			govtIntent.putExtra("page", "government");
			startActivity(govtIntent);
			break;

		case R.id.btn_health:
			Intent healthIntent = new Intent(this, OpenHtmlPage.class);
			healthIntent.putExtra("page", "health");
			startActivity(healthIntent);
			break;

		case R.id.btn_economy:
			Intent economyIntent = new Intent(this, OpenHtmlPage.class);
			economyIntent.putExtra("page", "economy");
			startActivity(economyIntent);
			break;

		case R.id.btn_youth:
			Intent youthIntent = new Intent(this, OpenHtmlPage.class);
			youthIntent.putExtra("page", "youth");
			startActivity(youthIntent);
			break;

		case R.id.btn_education:
			Intent educationIntent = new Intent(this, OpenHtmlPage.class);
			educationIntent.putExtra("page", "education");
			startActivity(educationIntent);
			break;

		case R.id.btn_anti_corruption:
			Intent antiCorruptionIntent = new Intent(this, OpenHtmlPage.class);
			antiCorruptionIntent.putExtra("page", "anticorruption");
			startActivity(antiCorruptionIntent);
			break;

		case R.id.btn_environment:
			Intent environmentIntent = new Intent(this, OpenHtmlPage.class);
			environmentIntent.putExtra("page", "environment");
			startActivity(environmentIntent);
			break;

		case R.id.btn_industrial:
			Intent industrialIntent = new Intent(this, OpenHtmlPage.class);
			industrialIntent.putExtra("page", "industrial");
			startActivity(industrialIntent);
			break;

		case R.id.btn_skills:
			Intent skillsIntent = new Intent(this, OpenHtmlPage.class);
			skillsIntent.putExtra("page", "skills");
			startActivity(skillsIntent);
			break;

		// This button opens a page through OpenHtmlPage instead of downloading anything itself.
		case R.id.btn_download_policies:
			Intent downloadPoliciesIntent = new Intent(this, OpenHtmlPage.class);
			downloadPoliciesIntent.putExtra("page", "downloadpolicies");
			startActivity(downloadPoliciesIntent);
			break;

		}
	}
}
