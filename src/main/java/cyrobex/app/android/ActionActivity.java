/*
 * A screen of image buttons that open other screens: most open OpenHtmlPage with a "page" extra
 * naming the content, one opens a share chooser, and an action-bar item turns a streaming radio
 * service on or off. onCreate binds the buttons and sends every click to onClick, and onStart adds
 * touch listeners that dim a button while it is pressed. The radio's on/off state lives in static
 * DataGraph fields, so the menu icon chosen in onCreateOptionsMenu matches whatever another screen
 * last did. Every touch passes through a SimpleGestureFilter first, which calls back onSwipe and
 * onDoubleTap to navigate.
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
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.Toast;

import cyrobex.app.android.SimpleGestureFilter.SimpleGestureListener;
import cyrobex.app.services.MyService;

import pti.official.app.R;

public class ActionActivity extends Activity implements OnClickListener,
SimpleGestureListener{
	ImageButton  btn_payingMember;
	ImageButton  btn_volunteer;
	ImageButton  btn_shareApp;
	ImageButton btn_trp;
	ImageButton btn_icon_info,btn_icon_news,btn_icon_twitter,btn_icon_contribute,btn_icon_action;
	/**
	 * Receives every touch from dispatchTouchEvent and reports swipes and double taps back to this
	 * activity through the SimpleGestureListener callbacks.
	 */
	private SimpleGestureFilter detector;

	/**
	 * A single intent, built in onCreate, is used for both startService and stopService so both
	 * calls target the same MyService.
	 */
	private Intent radioIntent;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_layout);
		setTitle("Action");
		detector = new SimpleGestureFilter(this,this);
		
		btn_payingMember=(ImageButton)findViewById(R.id.btn_paying_member);
		btn_volunteer=(ImageButton)findViewById(R.id.btn_volunteer);
		btn_shareApp=(ImageButton)findViewById(R.id.btn_share_app);
		btn_trp=(ImageButton)findViewById(R.id.btn_trp);
		
		btn_payingMember.setOnClickListener(this);
		btn_volunteer.setOnClickListener(this);
		btn_shareApp.setOnClickListener(this);
		btn_trp.setOnClickListener(this);
		
		btn_icon_info=(ImageButton)findViewById(R.id.btn_icon_info);
		btn_icon_news=(ImageButton)findViewById(R.id.btn_icon_news);
		btn_icon_twitter=(ImageButton)findViewById(R.id.btn_icon_twitter);
		btn_icon_contribute=(ImageButton)findViewById(R.id.btn_icon_contribute);
		btn_icon_action=(ImageButton)findViewById(R.id.btn_icon_action);
		
		btn_icon_info.setOnClickListener(this);
		btn_icon_news.setOnClickListener(this);
		btn_icon_twitter.setOnClickListener(this);
		btn_icon_contribute.setOnClickListener(this);
		btn_icon_action.setOnClickListener(this);
		
		radioIntent = new Intent(getApplicationContext(), MyService.class);
	}
  
	@SuppressLint("NewApi")
	@Override
	protected void onResume() { 
		super.onResume();
			
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar, menu);
		// Assumes the radio entry is the first item in the actionbar menu. It shows the selected
		// icon when DataGraph says the service is already playing, for example after another
		// screen started it.
		if(DataGraph.isRadioStatus()) {
			menu.getItem(0).setIcon(R.drawable.ic_action_radio_selected);
		}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.ab_radio:
			// With no connected Wi-Fi or mobile network, the settings dialog is shown and the
			// radio is not toggled.
			if (!haveNetworkConnection()) {
				getConnection();
			} else {
				// loadingradio is a string flag in DataGraph. The toggle runs only while it is not
				// "true", and it is set to "true" before the service is started or stopped.
				if(!DataGraph.loadingradio.equals("true")){
					DataGraph.loadingradio="true";
					// The shared status decides the direction: a running radio is stopped,
					// otherwise it is started. The status and the item icon are updated to match
					// in both cases.
					if(DataGraph.isRadioStatus()){
						Toast.makeText(getApplicationContext(), "Stopping", Toast.LENGTH_LONG).show();
						stopService(radioIntent);
						DataGraph.setRadioStatus(false);
						item.setIcon(R.drawable.ic_action_radio);
						}else{
							Toast.makeText(getApplicationContext(), "Buffering Example Radio... Please wait ...", Toast.LENGTH_LONG).show();
							startService(radioIntent);
							DataGraph.setRadioStatus(true);
							item.setIcon(R.drawable.ic_action_radio_selected);
							}
				} }
			break;
		case R.id.ab_info:
			Intent in=new Intent(this ,MainActivity.class);
			startActivity(in);
			break;
		}
		// Returns true for every item, including ids no case handles.
		return true;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
		// Call onTouchEvent of SimpleGestureFilter class
		this.detector.onTouchEvent(me);
		// The gesture filter only observes the event. Normal dispatch still runs afterwards, so
		// the buttons keep getting their touches and clicks.
		return super.dispatchTouchEvent(me);
	}


	/**
	 * A left swipe opens MainActivity and a right swipe opens the contribute page. Any other
	 * direction code does nothing.
	 */
	@Override
	public void onSwipe(int direction) {
		// direction codes as reported by SimpleGestureFilter
		switch (direction) {
		case SimpleGestureFilter.SWIPE_LEFT :
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			break;
		case SimpleGestureFilter.SWIPE_RIGHT :   
			Intent conIntent = new Intent( ActionActivity.this,OpenHtmlPage.class);
			conIntent.putExtra("page", "contribute");
			startActivity(conIntent);
			break;
		}
	}

	/**
	 * A double tap anywhere on the screen goes to MainActivity, the same as a left swipe.
	 */
	@Override
	public void onDoubleTap() {
		Intent mainact = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(mainact);
	}
	
	/**
	 * The first four cases handle the screen's main buttons and the rest handle the icon row. The
	 * OpenHtmlPage cases differ only in the "page" extra they pass.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_trp:
			Intent TRPIntent = new Intent(ActionActivity.this,OpenHtmlPage.class);
			TRPIntent.putExtra("page", "trp");
			startActivity(TRPIntent);
			break;
		case R.id.btn_paying_member:
			Intent payIntent = new Intent(ActionActivity.this, OpenHtmlPage.class);
			payIntent.putExtra("page", "paying");
			startActivity(payIntent);
			break;
		case R.id.btn_volunteer:
			Intent volunteerIntent = new Intent(ActionActivity.this,OpenHtmlPage.class);
			volunteerIntent.putExtra("page", "volunteer");
			startActivity(volunteerIntent);
			break;
		case R.id.btn_share_app:
			// Builds a plain-text ACTION_SEND with a subject and a body holding the download link,
			// then wraps it in a chooser so the user picks the target app.
			String shareapp = "http://example-party.example/Android";
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String extratext = "Download Example Party Official Android App\n\nDownload Link: \n"+shareapp+"\n\nI shared this link via Example Party Official Android App";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "I shared via Example Party Official Android App");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, extratext);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;
//action bar
	case R.id.btn_icon_info:
		Intent infoIntent = new Intent(ActionActivity.this, Info.class);
		startActivity(infoIntent);
		break;
		
	case R.id.btn_icon_news:
		Intent newsIntent = new Intent(ActionActivity.this, FacebookActivity.class);
		startActivity(newsIntent);
		break;
	case R.id.btn_icon_twitter:
		try{
			// TwitterActivity is started from a newly created thread. Any exception raised while
			// creating or starting that thread is only printed.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					Intent twitterIntent=new Intent(ActionActivity.this,TwitterActivity.class);
					startActivity(twitterIntent);	
				}
			});
			thread.start();

		}catch(Exception e){
			e.printStackTrace();
		}

		break;
	case R.id.btn_icon_contribute:
		Intent inCon = new Intent(ActionActivity.this,OpenHtmlPage.class);
		inCon.putExtra("page", "contribute");
		startActivity(inCon);
		break;
	case R.id.btn_contribute:
		Intent contributeIntent = new Intent(ActionActivity.this, OpenHtmlPage.class);
		contributeIntent.putExtra("page", "contribute");
		startActivity(contributeIntent);
		break;
		//end-action bar
		}
	}
 
	/**
	 * Runs after onCreate, so the button fields are already bound, and each call replaces the
	 * previous touch listeners. Every listener sets alpha 100 on ACTION_DOWN and alpha 255 on any
	 * other action, so the image dims only while pressed. Each returns false, leaving the event
	 * unconsumed so onClick still fires.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		btn_payingMember.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_payingMember.getDrawable().setAlpha(100);
				}else 
					btn_payingMember.getDrawable().setAlpha(255);
				return false;
			}
		});
		
		btn_shareApp.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_shareApp.getDrawable().setAlpha(100);
				}else 
					btn_shareApp.getDrawable().setAlpha(255);
				return false;
			}
		});
		
		btn_volunteer.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_volunteer.getDrawable().setAlpha(100);
				}else 
					btn_volunteer.getDrawable().setAlpha(255);
				return false;
			}
		});
		btn_trp.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_trp.getDrawable().setAlpha(100);
				}else 
					btn_trp.getDrawable().setAlpha(255);
				return false;
			}
		});
		
		//action bar
		
btn_icon_info.setOnTouchListener(new OnTouchListener() {
			
			// The icon row uses the same press-dimming listener as the main buttons, and it also
			// returns false so the click still reaches onClick.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_icon_info.getDrawable().setAlpha(100);
				}else 
					btn_icon_info.getDrawable().setAlpha(255);
				return false;
			}
		});
		
btn_icon_news.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_icon_news.getDrawable().setAlpha(100);
				}else 
					btn_icon_news.getDrawable().setAlpha(255);
				return false;
			}
		});
btn_icon_twitter.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_icon_twitter.getDrawable().setAlpha(100);
				}else 
					btn_icon_twitter.getDrawable().setAlpha(255);
				return false;
			}
		});
btn_icon_contribute.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_icon_contribute.getDrawable().setAlpha(100);
				}else 
					btn_icon_contribute.getDrawable().setAlpha(255);
				return false;
			}
		});
btn_icon_action.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btn_icon_action.getDrawable().setAlpha(100);
				}else 
					btn_icon_action.getDrawable().setAlpha(255);
				return false;
			}
		});
		//end-action bar
	}

	/**
	 * Returns true when any entry from getAllNetworkInfo whose type name is WIFI or MOBILE (case
	 * ignored) is connected. Networks with any other type name are not counted.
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
		return haveConnectedWifi || haveConnectedMobile;
	}
	/**
	 * Shows a modal alert whose positive button opens the system wireless settings.
	 */
	public void getConnection() {
		new AlertDialog.Builder(this)
				.setTitle("Connection failed")
				.setIcon(R.drawable.info2)
				.setMessage(
						"This part of the application requires network access. "
								+ "Please, enable mobile network or Wi-Fi.")
				.setPositiveButton("Network Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
								startActivity(i);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel finishes this activity, not just the dialog.
								finish();
							}
						}).show();
	}
}
