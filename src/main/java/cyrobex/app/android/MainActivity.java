/*
 * Runs the home screen: nine buttons share one onClick switch that opens other activities,
 * prefills an SMS, or starts and stops MyService for the radio. Radio state lives in DataGraph's
 * static fields, so onCreate and onResume redraw the radio button from it each time the screen
 * appears. onCreate sets up push through PushManager. A received push arrives as an intent extra,
 * and checkMessage forwards it to NotificationsViewer both at launch and from onNewIntent. Every
 * touch also goes to a SimpleGestureFilter, where left and right swipes open other screens.
 */
package cyrobex.app.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.arellomobile.android.push.PushManager;

import cyrobex.app.services.MyService;

import pti.official.app.R;

/**
 * Home screen. It holds the radio toggle, the SMS shortcut, Cyrobex TV and the footer icons, and it
 * receives push messages.
 */
public class MainActivity extends Activity 
	implements View.OnClickListener,SimpleGestureFilter.SimpleGestureListener{
	
	/**
	 * Main content buttons; the radio button's image doubles as its play or pause indicator.
	 */
	ImageButton btn_clickForSms, btn_CyrobexRadio, btn_CyrobexTV;
	ImageButton btn_icon_info, btn_icon_news, btn_icon_twitter, btn_icon_contribute, btn_contribute,btn_icon_action;	
	private SimpleGestureFilter detector;
	
	/**
	 * Built at the end of onCreate; the radio case in onClick uses this same intent to start and
	 * to stop MyService.
	 */
	public Intent radioIntent;
	
        boolean radioIsOn = false;
        
        /**
         * Sender id handed to the PushManager constructor together with APP_ID in onCreate.
         */
        private static final String SENDER_ID = "YOUR_SENDER_ID";
    	
    	/**
    	Your application ID at Pushwoosh control panel.
    	**/
    	private static final String APP_ID = "YOUR_PUSHWOOSH_APP_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		detector = new SimpleGestureFilter(this,this); //Gesture
		
		btn_clickForSms = (ImageButton) findViewById(R.id.btn_clickforsms);
		btn_CyrobexRadio = (ImageButton) findViewById(R.id.btn_cyrobex_radio);
		btn_CyrobexTV = (ImageButton) findViewById(R.id.btn_cyrobex_tv);
		btn_icon_info = (ImageButton) findViewById(R.id.btn_icon_info);
		btn_icon_news = (ImageButton) findViewById(R.id.btn_icon_news);
		btn_icon_twitter = (ImageButton) findViewById(R.id.btn_icon_twitter);
		btn_icon_contribute = (ImageButton) findViewById(R.id.btn_icon_contribute);
		btn_icon_action = (ImageButton) findViewById(R.id.btn_icon_action);
		btn_contribute = (ImageButton) findViewById(R.id.btn_contribute);
		
		btn_clickForSms.setOnClickListener(this);
		btn_CyrobexRadio.setOnClickListener(this);
		btn_CyrobexTV.setOnClickListener(this);
		btn_icon_info.setOnClickListener(this);
		btn_icon_news.setOnClickListener(this);
		btn_icon_twitter.setOnClickListener(this);
		btn_icon_contribute.setOnClickListener(this);
		btn_icon_action.setOnClickListener(this);
		btn_contribute.setOnClickListener(this);
		
		// Only the pause image is set here; when the radio is off the button keeps the image from
		// the layout.
		if(DataGraph.isRadioStatus()){
    			btn_CyrobexRadio.setImageResource(R.drawable.insafradio_pause);
    		}    		
    	//initialising notification
    	PushManager pushManager = new PushManager(MainActivity.this, APP_ID, SENDER_ID);
    	// onStartup is called right after construction, on every onCreate.
    	pushManager.onStartup(this);
    	
		// handling received message
		checkMessage(getIntent());
    	        radioIntent = new Intent(getApplicationContext(),MyService.class);
    	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws in both directions because another screen, such as the LeadersAssetsActivity
		// menu, may have toggled the radio while this one was paused.
		if(DataGraph.isRadioStatus()){
			btn_CyrobexRadio.setImageResource(R.drawable.insafradio_pause);

		}   
		else{
			btn_CyrobexRadio.setImageResource(R.drawable.insafradio);
		}
	}
	
	//Push notification handling
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		//handling received message
		setIntent(intent);
		// The new intent is installed before checking, so getIntent() matches the message being
		// handled.
		checkMessage(intent);
		// Replaced with an empty intent afterward, so later reads of getIntent() no longer find
		// the push extra.
		setIntent(new Intent());
	}
	
	/**
	 * A null intent or one without the "PUSH_RECEIVE_EVENT" extra is ignored. Otherwise the
	 * extra's string is shown.
	 */
	private void checkMessage(Intent intent) {
		if (null != intent) {
			if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
				showMessage(intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
			}
		}
	}
	
	/**
	 * Hands the push text to NotificationsViewer under the "message" extra.
	 */
	private void showMessage(String message) {
		Intent mainIntent = new Intent(MainActivity.this,NotificationsViewer.class);
		mainIntent.putExtra("message",message);
		startActivity(mainIntent);
		
	}
	
	
	/**
	 * Gives every event to the gesture detector first, then dispatches normally, so swipes are
	 * seen even when they start on a button.
	 */
	@Override 
    public boolean dispatchTouchEvent(MotionEvent me){ 
		// Call onTouchEvent of SimpleGestureFilter class 
		this.detector.onTouchEvent(me); 
	    return super.dispatchTouchEvent(me); 
    } 
	
	@Override 
    public void onSwipe(int direction) {
	    // Only left and right swipes navigate; any other value is ignored.
	    switch (direction) {
	    
	    // A left swipe opens Info; a right swipe opens ActionActivity.
	    case SimpleGestureFilter.SWIPE_LEFT :
	        Intent infoIntent = new Intent(MainActivity.this , Info.class);
            startActivity(infoIntent);
	    	break;
	    case SimpleGestureFilter.SWIPE_RIGHT :
	    	Intent actionIntent = new Intent(MainActivity.this , ActionActivity.class);
            startActivity(actionIntent);
	        break;
	    }
	  }
	
	/**
	 * Double taps do nothing on the home screen, unlike LeadersAssetsActivity, where they open
	 * this one.
	 */
	@Override 
    public void onDoubleTap() {;} 
	
	/**
	 * Returns true without inflating anything, so this screen adds no action-bar items of its own.
	 */
	public boolean onCreateOptionsMenu(Menu menu){
		return true;
    }


	/**
	 * ab_info opens a new MainActivity. Every item is reported as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.ab_info:
			Intent in = new Intent(this, MainActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}

		return true;
	}
	
	/**
	 * Only the five footer icons get the press-dim listener; the SMS, radio, TV and contribute
	 * buttons get none.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		btn_icon_info.setOnTouchListener(new View.OnTouchListener() 
		{      
		        @Override
		        public boolean onTouch(View arg0, MotionEvent arg1) 
		        {
		            // ACTION_DOWN sets alpha 100 of 255; any other action restores 255. Returning
		            // false lets the click still fire.
		            if(arg1.getAction() == MotionEvent.ACTION_DOWN)
		            {
		                btn_icon_info.getDrawable().setAlpha(100);
		            }
		            else
		            {
		                btn_icon_info.getDrawable().setAlpha(255);
		            }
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
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_icon_info:
			Intent infoIntent = new Intent(MainActivity.this, Info.class);
			startActivity(infoIntent);
			break;
		case R.id.btn_icon_news:
			Intent newsIntent = new Intent(MainActivity.this, FacebookActivity.class);
			startActivity(newsIntent);
			break;
		// The try block covers only creating and starting the thread. An exception thrown inside
		// run() is not caught here.
		case R.id.btn_icon_twitter:
			 try {
			  	  Thread twitterThread = new Thread(new Runnable() {
			    		public void run() {
					      Intent twitterIntent = new Intent(MainActivity.this, TwitterActivity.class);
			    		  startActivity(twitterIntent);
			    		}
			    	});
			    	twitterThread.start();
					
			    } catch (Exception e) {
			    	e.printStackTrace();
			 }
			break;
		case R.id.btn_icon_contribute:
			Intent inCon = new Intent(MainActivity.this, OpenHtmlPage.class);
			inCon.putExtra("page", "contribute");
			startActivity(inCon);
			break;
		case R.id.btn_icon_action:
			Intent actionIntent = new Intent(MainActivity.this, ActionActivity.class);
			startActivity(actionIntent);
			break;
		// ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient and "sms_body"
		// text filled in; the user still sends it.
		case R.id.btn_clickforsms:
			String number = "80022";
			String message = "TR <CNIC>";
			Uri uri = Uri.parse("smsto:"+number);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.putExtra("sms_body", message);
			startActivity(i);
			break;
		case R.id.btn_cyrobex_radio:
			// No connected Wi-Fi or mobile network: the dialog is shown and the radio state is
			// left unchanged.
			if(!haveNetworkConnection()) {
	    		//No internet
				getConnection();
				break;
	    	}
			// Same shared busy flag as on the leaders screen. Once it reads "true", radio taps
			// here do nothing.
			if(!DataGraph.loadingradio.equals("true")){
				DataGraph.loadingradio="true";
				// The direction comes from DataGraph.isRadioStatus. If the radio is on, the
				// service is stopped and the play image is restored. If it is off, the service is
				// started and the pause image is shown. Each path first shows a toast.
				if(DataGraph.isRadioStatus()){
					Toast.makeText(getApplicationContext(), "Stopping", Toast.LENGTH_LONG).show();
					stopService(radioIntent);
					DataGraph.setRadioStatus(false);
					btn_CyrobexRadio.setImageResource(R.drawable.insafradio);
				}
				else {
					Toast.makeText(getApplicationContext(), "Buffering Cyrobex Radio... Please wait ...", Toast.LENGTH_LONG).show();
					startService(radioIntent);
					DataGraph.setRadioStatus(true);
					btn_CyrobexRadio.setImageResource(R.drawable.insafradio_pause);
				}
			}
			break;
		case R.id.btn_cyrobex_tv:
			// Unlike the radio, the TV button has no busy flag; it needs only a network before
			// opening OpenHtmlPage with the "cyrobexTV" key.
			if(!haveNetworkConnection()) {
				//No internet
				getConnection();
			}
			else{
				Intent CyrobexTVIntent = new Intent(MainActivity.this, OpenHtmlPage.class);
				CyrobexTVIntent.putExtra("page", "cyrobexTV");
				startActivity(CyrobexTVIntent);
			}
			
			break;
		case R.id.btn_contribute:
			Intent contributeIntent = new Intent(MainActivity.this, OpenHtmlPage.class);
			contributeIntent.putExtra("page", "contribute");
			startActivity(contributeIntent);
			break;
		}
	}
	
	//check internet connectivity
	private boolean haveNetworkConnection() {
  	  	// Returns true if any reported network of type WIFI or MOBILE, compared ignoring case, is
  	  	// connected. For example, a disconnected Wi-Fi entry and a connected mobile entry give
  	  	// true.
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
  	  				haveConnectedMobile = true;  	   }
  	  	return haveConnectedWifi || haveConnectedMobile;
  	}

	/**
	 * Same dialog as on the leaders screen, except that Cancel has an empty handler here, so the
	 * dialog simply closes and the home screen stays open.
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
				
				
			}
		})
	    .show();	
	}
}
