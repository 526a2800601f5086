/*
 * Shows a screen of four leader buttons that each open OpenHtmlPage with a different "page" key,
 * plus a footer of five icons that open other activities. Clicks from all nine buttons go to one
 * onClick switch keyed by view id, and onStart adds press feedback by dimming each button's
 * drawable while it is held. Every touch event is also passed to a SimpleGestureFilter, whose
 * double tap returns to MainActivity. The action-bar radio item checks for a network, then starts
 * or stops MyService and records the new state in DataGraph's static fields. A failed network
 * check shows a dialog whose Cancel closes this screen.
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
import android.widget.ImageButton;

import cyrobex.app.services.MyService;

import pti.official.app.R;

public class LeadersAssetsActivity extends Activity implements View.OnClickListener, SimpleGestureFilter.SimpleGestureListener{

	/**
	 * The four leader buttons; each is bound to onClick in onCreate and gets a press-dim touch
	 * listener in onStart.
	 */
	ImageButton btn_imranKhan,btn_shafqatmeh,btn_arifalviassets,btn_otherleaders;
	/**
	 * Footer navigation icons, wired the same way as the leader buttons.
	 */
	ImageButton btn_icon_info, btn_icon_news, btn_icon_twitter, btn_icon_contribute,btn_icon_action;	
	/**
	 * Receives every touch through dispatchTouchEvent and reports gestures back to onSwipe and
	 * onDoubleTap on this activity.
	 */
	private SimpleGestureFilter detector;
	 /**
	  * Built once in onCreate and reused for both startService and stopService, so both calls name
	  * the same MyService component.
	  */
	 private Intent radioIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadership_assets_layout);		
		setTitle("Info > Leadership Assets");

		detector = new SimpleGestureFilter(this,this);
		
		//ImageButton
		btn_imranKhan = (ImageButton) findViewById(R.id.btn_imran_khan);	
		btn_shafqatmeh = (ImageButton) findViewById(R.id.btn_shafqat_mehmood);
		btn_arifalviassets = (ImageButton) findViewById(R.id.btn_arif_alvi);
		btn_otherleaders = (ImageButton) findViewById(R.id.btn_other_leaders);
		
		// Each button uses this activity as its listener, so every click lands in the single
		// onClick switch below.
		btn_imranKhan.setOnClickListener(this);
		btn_shafqatmeh.setOnClickListener(this);
		btn_arifalviassets.setOnClickListener(this);
		btn_otherleaders.setOnClickListener(this);
		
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

		// Must be set before any menu tap, because onOptionsItemSelected passes it straight to
		// startService and stopService.
		radioIntent = new Intent(getApplicationContext(),MyService.class);

	}
	
	/**
	 * Adds nothing beyond the base class; the radio icon on this screen is set only when
	 * onCreateOptionsMenu builds the menu.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() { 	 
		 super.onResume();
	}
	

	/**
	 * Inflates the shared action-bar menu and, if DataGraph reports the radio as on, swaps in the
	 * selected icon. This relies on the radio entry being item 0 of R.menu.actionbar.
	 */
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.actionbar, menu);
    	if (DataGraph.isRadioStatus())
    		menu.getItem(0).setIcon(R.drawable.ic_action_radio_selected);
		return true;
    }


	/**
	 * Returns true for every item, so items that match no case are also reported as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ab_radio:

			// The network check comes first: with no connected Wi-Fi or mobile network the dialog
			// is shown and the radio state is left as it was.
			if(!haveNetworkConnection()) {
				//No internet
				getConnection();
				break;
			}
			// The shared string works as a busy flag. Once it reads "true", later radio taps on
			// this screen do nothing until something else changes it back.
			if(!DataGraph.loadingradio.equals("true")){
				DataGraph.loadingradio="true";

				// Here DataGraph.toggleRadio decides the direction: a result of 0 starts the
				// service and marks the radio on, and any other result stops it and marks it off.
				if(DataGraph.toggleRadio(getApplicationContext(), item)==0){
					startService(radioIntent);
					DataGraph.setRadioStatus(true);
				}
				else{
					stopService(radioIntent);
					DataGraph.setRadioStatus(false);
				}
			}			
			break;
		// Opens the home screen as a new activity on top of this one.
		case R.id.ab_info:
			Intent in = new Intent(this, MainActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}

		return true;
	}

	//check internet connectivity
	private boolean haveNetworkConnection() {
  	  	// Scans every network the ConnectivityManager reports and returns true if any Wi-Fi or
  	  	// mobile one is connected; other types are not counted. Example: Wi-Fi listed but
  	  	// disconnected and mobile connected gives false || true, so true.
  	  	boolean haveConnectedWifi = false;
  	  	boolean haveConnectedMobile = false;

  	  	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
  	  	NetworkInfo[] netInfo = cm.getAllNetworkInfo();
  	  	for (NetworkInfo ni : netInfo) {
  	  		// Type names are compared ignoring case, so "wifi" and "WIFI" both match.
  	  		if (ni.getTypeName().equalsIgnoreCase("WIFI"))
  	  			if (ni.isConnected())
  	  				haveConnectedWifi = true;
  	  		if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
  	  			if (ni.isConnected())
  	  				haveConnectedMobile = true;  	   }
  	  	return haveConnectedWifi || haveConnectedMobile;
  	}

	/**
	 * Shows a two-button dialog. Network Settings opens the system wireless settings and leaves
	 * this activity open behind it.
	 */
	public void getConnection(){
		new AlertDialog.Builder(this)
	    .setTitle("Connection failed")
	    .setIcon(R.drawable.info2)
	    .setMessage("This part of the application requires network access. Please, enable mobile network or Wi-Fi.")
	    .setPositiveButton("Network Settings", new DialogInterface.OnClickListener() {			
	    				    	
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    			
				startActivity( new Intent(Settings.ACTION_WIRELESS_SETTINGS) );
				
			}
	    	
		})
	    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	  
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel closes this activity, which returns the user to the screen that started
				// it rather than leaving them here without a network.
				finish();
				
			}
		})
	    .show();	
	}
	
	/**
	 * Feeds each event to the gesture detector before normal dispatch, then returns the normal
	 * result, so gestures are seen even over buttons and the buttons still receive their taps.
	 */
	@Override 
    public boolean dispatchTouchEvent(MotionEvent me){ 
	    // Call onTouchEvent of SimpleGestureFilter class 
	    this.detector.onTouchEvent(me); 
	    return super.dispatchTouchEvent(me); 
	}
	
	@Override 
    public void onSwipe(int direction) {
	    // Swipes are ignored on this screen
	}
	
	/**
	 * A double tap anywhere on the screen opens MainActivity.
	 */
	@Override 
    public void onDoubleTap() {
	     Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(mainIntent);  
	} 
	
	
	
	/**
	 * Runs on every start. setOnTouchListener replaces any earlier listener, so listeners are not
	 * stacked when the activity comes back to the foreground.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		btn_icon_info.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            // ACTION_DOWN lowers the drawable alpha to 100 out of 255, about 39% opaque.
		            // Any other action, such as move, up or cancel, restores full 255.
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_icon_info.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_icon_info.getDrawable().setAlpha(255);
		            }
		            // Returning false leaves the event unconsumed, so the button still gets its
		            // click after the dim effect.
		            return false;
		        }
		});
		
		btn_icon_news.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_icon_news.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_icon_news.getDrawable().setAlpha(255);
		            }
		            return false;
		        }
		});
		
		btn_icon_twitter.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_icon_twitter.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_icon_twitter.getDrawable().setAlpha(255);
		            }
		            return false;
		        }
		});
		
		btn_icon_contribute.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_icon_contribute.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_icon_contribute.getDrawable().setAlpha(255);
		            }
		            return false;
		        }
		});
		
		btn_icon_action.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_icon_action.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_icon_action.getDrawable().setAlpha(255);
		            }
		            return false;
		        }
		});
		
		// The leader buttons get the same dim-on-press listener as the footer icons.
		btn_shafqatmeh.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_shafqatmeh.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_shafqatmeh.getDrawable().setAlpha(255);
		            }
		            return false;
		        }
		});
		
		btn_arifalviassets.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_arifalviassets.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_arifalviassets.getDrawable().setAlpha(255);
		            }
		            return false;
		        }
		});
		
		btn_imranKhan.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_imranKhan.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_imranKhan.getDrawable().setAlpha(255);
		            }
		            return false;
		        }
		});
		
		btn_otherleaders.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_otherleaders.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_otherleaders.getDrawable().setAlpha(255);
		            }
		            return false;
		        }
		});
	}
	/**
	 * Routes by view id. Each case builds an explicit intent for its target activity, and the
	 * OpenHtmlPage cases also add a "page" extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_icon_info:
			Intent infoIntent = new Intent(LeadersAssetsActivity.this, Info.class);
			startActivity(infoIntent);
			break;
		case R.id.btn_icon_news:
			Intent newsIntent = new Intent(LeadersAssetsActivity.this, FacebookActivity.class);
			startActivity(newsIntent);
			break;
		case R.id.btn_icon_twitter:
			// The try block covers only creating and starting the thread. An exception thrown
			// inside run() is not caught here.
			try {
			  	  Thread twitterThread = new Thread(new Runnable() {
			    		public void run() {
							Intent twitterIntent = new Intent(LeadersAssetsActivity.this, TwitterActivity.class);
		    				startActivity(twitterIntent);
			    		}
			    	});
			    	twitterThread.start();
					
			 } catch (Exception e) {
			    	e.printStackTrace();
			 }
			break;
		case R.id.btn_icon_contribute:
			Intent inCon = new Intent(LeadersAssetsActivity.this, OpenHtmlPage.class);
			inCon.putExtra("page", "contribute");
			startActivity(inCon);
			break;
		case R.id.btn_icon_action:
			Intent actionIntent = new Intent(LeadersAssetsActivity.this, ActionActivity.class);
			startActivity(actionIntent);
			break;
		case R.id.btn_contribute:
			Intent contributeIntent = new Intent(LeadersAssetsActivity.this, OpenHtmlPage.class);
			contributeIntent.putExtra("page", "contribute");
			startActivity(contributeIntent);
			break;
		// Each leader button opens OpenHtmlPage with its own key in the "page" extra; only that
		// key differs between these cases.
		case R.id.btn_imran_khan:
			Intent imranKhanAssetsIntent = new Intent(LeadersAssetsActivity.this, OpenHtmlPage.class);
			imranKhanAssetsIntent.putExtra("page", "imrankhanassets");
			startActivity(imranKhanAssetsIntent);
			break;
		case R.id.btn_arif_alvi:
			Intent arifAlviAssetsIntent = new Intent(LeadersAssetsActivity.this, OpenHtmlPage.class);
			arifAlviAssetsIntent.putExtra("page", "arifalviassets");
			startActivity(arifAlviAssetsIntent);
			break;
		case R.id.btn_shafqat_mehmood:
			Intent shafMehmoodIntent = new Intent(LeadersAssetsActivity.this, OpenHtmlPage.class);
			shafMehmoodIntent.putExtra("page", "shafqatassets");
			startActivity(shafMehmoodIntent);
			break;
		case R.id.btn_other_leaders:
			Intent otherAssetsIntent = new Intent(LeadersAssetsActivity.this, OpenHtmlPage.class);
			otherAssetsIntent.putExtra("page", "otherleadersassets");
			startActivity(otherAssetsIntent);
			break;
		}
		
	}

}
