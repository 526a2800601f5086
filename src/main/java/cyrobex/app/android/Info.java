/*
 * Shows an information menu of image buttons, each click opening another screen, several through
 * OpenHtmlPage with a "page" extra naming the content to show. Swipes and double taps reported by
 * SimpleGestureFilter also navigate, because every touch is passed to the detector before normal
 * dispatch. The action bar's radio item starts or stops MyService and keeps the play state in
 * DataGraph's static fields, so other screens see the same status. onCreate binds the buttons that
 * the touch listeners added in onStart depend on, and Android always runs onCreate before onStart.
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
import android.widget.Toast;

import cyrobex.app.services.MyService;

import pti.official.app.R;

public class Info extends Activity implements View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener {

	/**
	 * The first five buttons open content screens and the five icon buttons form the navigation
	 * strip; each gets this activity as click listener and a touch listener that dims it while
	 * held.
	 */
	ImageButton btn_ideology, btn_policies, btn_constitution,
			btn_leaderAssets, btn_about, btn_icon_info, btn_icon_news,
			btn_icon_twitter, btn_icon_contribute, btn_icon_action;
	/**
	 * Created in onCreate with this activity as its gesture listener, so onSwipe and onDoubleTap
	 * are called back here.
	 */
	private SimpleGestureFilter detector;
	/**
	 * Built once and reused, so stopService gets an intent for the same service class that
	 * startService started.
	 */
	private Intent radioIntent; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_main);

		setTitle("Info");

		// Detect touched area 
		detector = new SimpleGestureFilter(this, this);

		btn_ideology = (ImageButton) findViewById(R.id.btn_ideology);
		btn_policies = (ImageButton) findViewById(R.id.btn_policies);
		btn_constitution = (ImageButton) findViewById(R.id.btn_constitution);
		btn_leaderAssets = (ImageButton) findViewById(R.id.btn_leadership_assets);
		btn_about = (ImageButton) findViewById(R.id.btn_about);

		btn_ideology.setOnClickListener(this);
		btn_policies.setOnClickListener(this);
		btn_constitution.setOnClickListener(this);
		btn_leaderAssets.setOnClickListener(this);
		btn_about.setOnClickListener(this);

		btn_icon_info = (ImageButton) findViewById(R.id.btn_icon_info);
		btn_icon_news = (ImageButton) findViewById(R.id.btn_icon_news);
		btn_icon_twitter = (ImageButton) findViewById(R.id.btn_icon_twitter);
		btn_icon_contribute = (ImageButton) findViewById(R.id.btn_icon_contribute);
		btn_icon_action = (ImageButton) findViewById(R.id.btn_icon_action);

		btn_icon_info.setOnClickListener(this);
		btn_icon_news.setOnClickListener(this);
		btn_icon_twitter.setOnClickListener(this);
		btn_icon_contribute.setOnClickListener(this);
		btn_icon_action.setOnClickListener(this);
		
		radioIntent = new Intent(getApplicationContext(), MyService.class); 
	}
					

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar, menu);
		
		// Check if the radio was playing before
		if(DataGraph.isRadioStatus()){
			// The selected icon is set on the first menu item only when DataGraph reports the
			// radio as playing, so the icon matches the state after the activity is recreated.
			menu.getItem(0).setIcon(R.drawable.ic_action_radio_selected);
		}
		return true; 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ab_radio:
			// With no connected Wi-Fi or mobile network, the dialog from getConnection is shown
			// and the radio state is left unchanged.
			if (!haveNetworkConnection()) {
				getConnection();
			} else { // Check if radio is already on or off
				
				// Check if the service is clicked not more than once. 
				if(!DataGraph.loadingradio.equals("true")){
					DataGraph.loadingradio = "true";					
					// The current status decides the direction: when playing, the service is
					// stopped and the plain icon is restored; otherwise the service is started and
					// the icon is marked as selected.
					if (DataGraph.isRadioStatus()) {
						Toast.makeText(getApplicationContext(), "Stopping",
								Toast.LENGTH_LONG).show();
						stopService(radioIntent);
						DataGraph.setRadioStatus(false);
						item.setIcon(R.drawable.ic_action_radio);
						
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Buffering Cyrobex Radio... Please wait ...",
								Toast.LENGTH_LONG).show();
						startService(radioIntent);
						DataGraph.setRadioStatus(true);
						item.setIcon(R.drawable.ic_action_radio_selected);
						
						}	
					
				}				
			}
			break;

		// Home press
		case R.id.ab_info:
			// The home item opens MainActivity without finishing this screen, so this screen stays
			// on the back stack.
			Intent in = new Intent(this, MainActivity.class);
			startActivity(in);
			break;
		
		}
		return true;

	}

	/**
	 * Goes through every network the ConnectivityManager reports and looks only at those whose
	 * type name is WIFI or MOBILE, ignoring case.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		// True if either kind is connected; a device with only other network types counts as
		// offline here.
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * Offers the wireless settings screen or cancel, and is called by the radio item when no
	 * network is found.
	 */
	public void getConnection() {
		new AlertDialog.Builder(this)
				.setTitle("Connection failed")
				.setIcon(R.drawable.info2)
				.setMessage(
						"This part of the application requires network access. Please, enable mobile network or Wi-Fi.")
				.setPositiveButton("Network Settings",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel closes this activity itself, not just the dialog.
								finish();
							}
						}).show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Call onTouchEvent of SimpleGestureFilter class
		detector.onTouchEvent(me);
		// The detector sees each event first, then normal dispatch still runs, so buttons keep
		// receiving their clicks as well as gestures being recognised.
		return super.dispatchTouchEvent(me);
	}

	@Override
	public void onSwipe(int direction) {
		// Directions other than left and right are ignored.
		switch (direction) {
		// A left swipe goes to the news screen, the same target as the news icon; a right swipe
		// goes to MainActivity.
		case SimpleGestureFilter.SWIPE_LEFT:
			Intent newsIntent = new Intent(this, FacebookActivity.class);
			startActivity(newsIntent);
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			break;
		}
	}

	/**
	 * A double tap anywhere on the screen also returns to MainActivity.
	 */
	@Override
	public void onDoubleTap() {
		Intent mainIntent = new Intent(getApplicationContext(),
				MainActivity.class);
		startActivity(mainIntent);
	}

	@Override
	public void onClick(View v) {

		// The info icon has no case here, so tapping it only runs its alpha feedback while the
		// user stays on this screen.
		switch (v.getId()) {
		case R.id.btn_icon_news:
			Intent newsIntent = new Intent(this, FacebookActivity.class);
			startActivity(newsIntent);
			break;

		case R.id.btn_icon_twitter:
			try {
				// TwitterActivity is launched from a newly started thread rather than directly on
				// the click.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Intent twitterIntent = new Intent(Info.this,
								TwitterActivity.class);
						startActivity(twitterIntent);
					}
				}).start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;

		case R.id.btn_icon_contribute:

			Intent inCon = new Intent(this, OpenHtmlPage.class);
			// OpenHtmlPage picks its content from the "page" extra; the contribute icon sends the
			// same "contribute" value as the btn_contribute case below.
			inCon.putExtra("page", "contribute");
			startActivity(inCon);
			break;

		case R.id.btn_icon_action:
			Intent actionIntent = new Intent(this, ActionActivity.class);
			startActivity(actionIntent);
			break;

		case R.id.btn_contribute:
			Intent contributeIntent = new Intent(this, OpenHtmlPage.class);
			contributeIntent.putExtra("page", "contribute");
			startActivity(contributeIntent);
			break;

		case R.id.btn_ideology:
			Intent ideologyIntent = new Intent(this, OpenHtmlPage.class);
			ideologyIntent.putExtra("page", "ideology");
			startActivity(ideologyIntent);
			break;

		// Policies buttons
		case R.id.btn_policies:
			// Policies and leadership assets have their own activities instead of an OpenHtmlPage
			// page.
			Intent policiesIntent = new Intent(this, Policies.class);
			startActivity(policiesIntent);

			break;

		case R.id.btn_constitution:
			Intent constitutionIntent = new Intent(this, OpenHtmlPage.class);
			constitutionIntent.putExtra("page", "constitution");
			startActivity(constitutionIntent);
			break;
		case R.id.btn_leadership_assets:
			Intent leaderAssetsIntent = new Intent(this,
					LeadersAssetsActivity.class);
			startActivity(leaderAssetsIntent);
			break;

		case R.id.btn_about:
			Intent aboutIntent = new Intent(this, OpenHtmlPage.class);
			// The about button sends "appstory" as its page key, not "about".
			aboutIntent.putExtra("page", "appstory");
			startActivity(aboutIntent);
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Each listener in this method sets the button's drawable alpha to 100 on ACTION_DOWN and
		// back to 255, fully opaque, on any other action, including move, up and cancel.
		btn_icon_info.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_icon_info.getDrawable().setAlpha(100);
				} else {
					btn_icon_info.getDrawable().setAlpha(255);
				}
				// Returning false leaves the event unconsumed, so the button's click listener
				// still fires after the alpha change.
				return false;
			}
		});

		btn_icon_news.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_icon_news.getDrawable().setAlpha(100);
				} else {
					btn_icon_news.getDrawable().setAlpha(255);
				}
				return false;
			}
		});

		btn_icon_twitter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_icon_twitter.getDrawable().setAlpha(100);
				} else {
					btn_icon_twitter.getDrawable().setAlpha(255);
				}
				return false;
			}
		});

		btn_icon_contribute.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_icon_contribute.getDrawable().setAlpha(100);
				} else {
					btn_icon_contribute.getDrawable().setAlpha(255);
				}
				return false;
			}
		});

		btn_icon_action.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_icon_action.getDrawable().setAlpha(100);
				} else {
					btn_icon_action.getDrawable().setAlpha(255);
				}
				return false;
			}
		});

		btn_ideology.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_ideology.getDrawable().setAlpha(100);
				} else {
					btn_ideology.getDrawable().setAlpha(255);
				}
				return false;
			}
		});

		btn_policies.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_policies.getDrawable().setAlpha(100);
				} else {
					btn_policies.getDrawable().setAlpha(255);
				}
				return false;
			}
		});

		btn_constitution.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_constitution.getDrawable().setAlpha(100);
				} else {
					btn_constitution.getDrawable().setAlpha(255);
				}
				return false;
			}
		});

		btn_leaderAssets.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_leaderAssets.getDrawable().setAlpha(100);
				} else {
					btn_leaderAssets.getDrawable().setAlpha(255);
				}
				return false;
			}
		});

		btn_about.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// User touched
					btn_about.getDrawable().setAlpha(100);
				} else {
					btn_about.getDrawable().setAlpha(255);
				}
				return false;
			}
		});
	}

}
