/*
 * Shows three feeds in one ListView: news (tab 1), Facebook posts (tab 2) and blog posts (tab 3).
 * The tab buttons swap the list's adapter and set currentTab. Item clicks, long-press shares and
 * the refresh action read currentTab to pick the data source and the link for a position. Each tab
 * shows DataGraph's cached list when it is non-empty. Otherwise it passes this activity to
 * DataGraph.setFacebookActivityContext and runs a background fetch task. onCreate must run before
 * onStart, since onStart attaches listeners to the views and icon buttons that onCreate looks up.
 */
package cyrobex.app.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cyrobex.app.services.MyService;
import cyrobex.app.xmlrssfeed.RssReaderListAdapter;

import pti.official.app.R;

public class FacebookActivity extends Activity implements
		View.OnClickListener,
		SimpleGestureFilter.SimpleGestureListener
{

	/**
	 * Adapter for the RSS tabs (1 and 3). It is static, so all instances of this activity share
	 * it, and it is replaced each time either tab shows cached items. The Facebook tab never
	 * stores its adapter here.
	 */
	public static RssReaderListAdapter _adapter;
	private RssFeedTask rssTask3;
	/**
	 * Static and shared by all instances, like _adapter, so each instance must look it up again
	 * from its own layout before using it.
	 */
	public static ListView listView;
	private Intent radioIntent;
	
	ImageButton btnBlog,btnNews,btnFacebook;
	
	public Bitmap placeholder;
	private ImageButton btn_icon_info,btn_icon_news,btn_icon_twitter,btn_icon_contribute,btn_icon_action;
	
	private SimpleGestureFilter detector;
	DataGraph dg = new DataGraph();
	/**
	 * Tab selector: 1 = news, 2 = Facebook, 3 = blog. It starts at 1 because onCreate always opens
	 * on news. Refresh, item click and long press all branch on it to choose the list that
	 * positions index into.
	 */
	int currentTab = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.news_main);
	    setTitle("News");
	    listView = (ListView) findViewById(R.id.ListViewId);
	    // Tab 2 clicks and shares read DataGraph.fb_item_links by list position, so it needs one
	    // entry per row, in the same order as DataGraph.facebook: both are kept across creates and
	    // only MyTask replaces them, together.
	    // The filter must exist before the first touch, because dispatchTouchEvent calls it
	    // unconditionally.
	    detector = new SimpleGestureFilter(this,this);
	    // Needs listView from above, because it puts cached news on the list or starts the news
	    // fetch right away.
	    NewsAndBlogCode();	    
	    btn_icon_info = (ImageButton)findViewById(R.id.btn_icon_info);
	    btn_icon_news = (ImageButton)findViewById(R.id.btn_icon_news);
	    btn_icon_twitter = (ImageButton)findViewById(R.id.btn_icon_twitter);	    
	    btn_icon_contribute = (ImageButton)findViewById(R.id.btn_icon_contribute);
	    btn_icon_action  = (ImageButton)findViewById(R.id.btn_icon_action);
	    
	    btn_icon_info.setOnClickListener(this);
	    btn_icon_news.setOnClickListener(this);
	    btn_icon_twitter.setOnClickListener(this);
	    btn_icon_contribute.setOnClickListener(this);
	    btn_icon_action.setOnClickListener(this);
	    
	    // One intent is built for both startService and stopService, so stopping targets the same
	    // MyService that was started.
	    radioIntent = new Intent(getApplicationContext(),MyService.class);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
	    getMenuInflater().inflate(R.menu.actionbar_refresh, menu);
	    // The radio item is taken to be the second in R.menu.actionbar_refresh. Its icon is set
	    // from DataGraph's radio status, so a radio started from an earlier screen shows as
	    // playing.
	    if(DataGraph.isRadioStatus())
	    { 	    	
		    MenuItem item = menu.getItem(1);
		    item.setIcon(R.drawable.ic_action_radio_selected);
	    }
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	    switch (item.getItemId()) 
	    {
	        case R.id.ab_refresh:
	        	
	        	// Refresh always fetches, even when the cache holds items, and only for the tab in
	        	// currentTab. isNews picks the news feed (true) or the blog feed (false).
	        	if(currentTab == 1)
	        	{
	        		RssFeedTask rssTask = new RssFeedTask();
					 rssTask.isNews = true;    				 
	    			 DataGraph.setFacebookActivityContext(this);
	    			 rssTask.execute();
	        	}
	        	else if(currentTab == 2)
	        	{
					/** Create an instance of AsyncTask -> MyTask **/
	        		 MyTask mytask = new MyTask();    			 
	    			 DataGraph.setFacebookActivityContext(this);
	    			 mytask.execute();
	        	}
	        	else if(currentTab == 3)
	        	{
	        		RssFeedTask rssTask = new RssFeedTask();
					 rssTask.isNews = false;    				 
	    			 DataGraph.setFacebookActivityContext(this);
	    			 rssTask.execute();
	        	}
	            break;	        	
	            
	        case R.id.ab_radio:
	        	/** Radio Button **/
	        	
	        	if(!haveNetworkConnection())
	    		{
	    			getConnection();
	    			
	    		}
	        	else
	        	{
		    		// loadingradio works as a string guard. While it equals "true", radio taps do
		    		// nothing, and it is set before the toggle below, so a quick second tap cannot
		    		// start or stop the service again.
		    		if(!DataGraph.loadingradio.equals("true"))
		    		{
		    			DataGraph.loadingradio = "true";
		    					    					    		
			    		// Flips the radio. A running radio is stopped, its status set false and
			    		// its icon reset; otherwise the service is started, status set true and
			    		// the icon marked selected. Status and icon change at once, without
			    		// waiting for the service.
			    		if(DataGraph.isRadioStatus()) 
			    		{
			    			Toast.makeText(getApplicationContext(), "Stopping", Toast.LENGTH_LONG).show();
			    			stopService(radioIntent);				    									    			
			    			DataGraph.setRadioStatus(false);
			    	        item.setIcon(R.drawable.ic_action_radio);
			    	    }
				    	else
				    	{
				    		Toast.makeText(getApplicationContext(), "Buffering Cyrobex Radio... Please wait ...", Toast.LENGTH_LONG).show();							    							   									    			
				    		startService(radioIntent);								    		
				    		DataGraph.setRadioStatus(true);
				    		item.setIcon(R.drawable.ic_action_radio_selected);
				    	}
		    		}
	        	}
	        	
	        	break;	        
	        
	        case R.id.ab_info: 
	        	Intent in = new Intent(this,MainActivity.class);
	    		startActivity(in);
	    		break;
	    }
	    // Returns true for every item, including ids not handled above, so each menu selection
	    // counts as consumed.
	    return true;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {				
	    super.onConfigurationChanged(newConfig);	    
	}
	
	/**
	 * Every touch goes to the gesture filter first, then through normal dispatch. Swipes over the
	 * list or buttons are therefore still detected, while those views keep receiving their own
	 * events.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent me)
	{
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }
  
    @Override
    public void onSwipe(int direction)
	{
    	
        // A left swipe opens TwitterActivity and a right swipe opens Info. Each swipe starts a new
        // activity on top of this one.
        Intent intent;
        // Only left and right swipes navigate. Any other direction is ignored.
        switch (direction)
		{
            case SimpleGestureFilter.SWIPE_LEFT : intent = new Intent(this, TwitterActivity.class);
            										 startActivity(intent);
                                                     break;
            case SimpleGestureFilter.SWIPE_RIGHT :  intent = new Intent(this, Info.class);
                                                     startActivity(intent);
                                                     break;
        }
    }
  
    @Override
    public void onDoubleTap()
	{
    	// A double tap anywhere opens MainActivity.
    	Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(mainIntent);
    }
    /**
     * Sets the three tab buttons with news shown as selected, then fills tab 1. Each tab click
     * repaints all three buttons so only the chosen one shows its selected drawable, then shows
     * cached items or starts a fetch.
     */
    public void NewsAndBlogCode()
	{
    			
		 btnNews = (ImageButton)findViewById(R.id.btnNews);
		 btnNews.setImageResource(R.drawable.btn_news_selected);
		 btnFacebook = (ImageButton)findViewById(R.id.btnFacebook);
		 btnBlog = (ImageButton)findViewById(R.id.btnBlog);
		 
		 // The network check does not stop setup. The dialog is shown and the news code below
		 // still runs. Only Cancel in the dialog finishes the activity.
		 if (!haveNetworkConnection())
		{
		    getConnection();			   
		}
		
		 if(!dg.getRssNews().isEmpty())
		 {
			 // The adapter wraps the list returned by dg.getRssNews(), so item positions line up
			 // with that list when click handlers call get(pos).
			 _adapter = new RssReaderListAdapter(FacebookActivity.this, dg.getRssNews());
			 listView.setAdapter(_adapter);
			 currentTab = 1;
		 }
		 else
		 {
					 
			/** Create an instance of AsyncTask -> RssFeedTask **/
			 RssFeedTask rssTask = new RssFeedTask();
			 rssTask.isNews = true;    				 
			 DataGraph.setFacebookActivityContext(this);
			 rssTask.execute();
		 }
		 
			 
		 btnNews.setOnClickListener(new View.OnClickListener()
		 {	  
		  @Override
		  public void onClick (View v)
		  {
			  setTitle("News");			  
			  btnNews.setImageResource(R.drawable.btn_news_selected);
			  btnFacebook.setImageResource(R.drawable.btn_facebook);
			  btnBlog.setImageResource(R.drawable.btn_blogs);
			  
			  // As on the other two tabs, an empty news list starts a fetch, which puts the news
			  // list on the list view.
			  if(!dg.getRssNews().isEmpty())
			  {
				  _adapter = new RssReaderListAdapter(FacebookActivity.this, dg.getRssNews());
		      	  listView.setAdapter(_adapter);
			  }
			  else
			  {
				  RssFeedTask rssTask = new RssFeedTask();
				  rssTask.isNews = true;
				  DataGraph.setFacebookActivityContext(FacebookActivity.this);
				  rssTask.execute();
			  }
			  // currentTab changes right away, even while a fetch is still running. A tap before
			  // the list is filled then reads from the news list.
			  currentTab = 1;
		  
		 	}
		 });		 
		 
		 btnFacebook.setOnClickListener(new View.OnClickListener()
		 {	  
		  @Override
		  public void onClick (View v)
		  {
			  
			 setTitle("Facebook Feeds");			 
		     btnNews.setImageResource(R.drawable.btn_news);
		     btnFacebook.setImageResource(R.drawable.btn_facebook_selected);
		     btnBlog.setImageResource(R.drawable.btn_blogs);
		     
		     // The Facebook tab gets a fresh FacebookItemAdapter over DataGraph.facebook on every
		     // click, so _adapter keeps pointing at the last RSS adapter.
		     if(!DataGraph.facebook.isEmpty())
				{
		    	  	System.out.println(DataGraph.facebook.toString());
					 listView.setAdapter(new FacebookItemAdapter( FacebookActivity.this,R.layout.listitem, DataGraph.facebook));
				}
		     else
		     {
		    	  /** Create an instance of AsyncTask -> MyTask **/
		    	 MyTask mytask = new MyTask();    			 
		    	 DataGraph.setFacebookActivityContext(FacebookActivity.this);
		    	 mytask.execute();
		     }
		     currentTab = 2;
		  }
		 });
		 
		 btnBlog.setOnClickListener(new View.OnClickListener()
		 {	  
		  @Override
		  public void onClick (View v)
		  {
			  setTitle("Blog Feeds");			  
			  btnNews.setImageResource(R.drawable.btn_news);
			  btnFacebook.setImageResource(R.drawable.btn_facebook);
			  btnBlog.setImageResource(R.drawable.btn_blogs_selected);
			  
			  // Same pattern as the news tab, but on dg.getRssBlog(), with isNews false selecting
			  // the blog fetch.
			  if(!dg.getRssBlog().isEmpty())
			  {
				  _adapter = new RssReaderListAdapter(FacebookActivity.this, dg.getRssBlog());
				  listView.setAdapter(_adapter);
			  }
			  else
			  {
				 /** Create an instance of AsyncTask -> RssFeedTask **/
				  RssFeedTask rssTask = new RssFeedTask();
				  rssTask.isNews = false;    				 
				  DataGraph.setFacebookActivityContext(FacebookActivity.this);
				  rssTask.execute();
			  }
			  currentTab = 3;
		  }
		 });		
	}
    
    @Override
    protected void onStart() {
    	// Listeners are attached on every start, so each return to this screen binds them to the
    	// current instance and its currentTab.
    	super.onStart();
    	// Another instance may have taken the static listView since this one was created.
    	listView = (ListView) findViewById(R.id.ListViewId);
    	
        // A long press shares plain text built from three parts: the row's R.id.message text,
        // "Direct Link:" with the link for that position, and a fixed footer. For example, a long
        // press on row 2 in tab 3 uses dg.getRssBlog().get(2).getLink().
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
        {
            public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) 
            {
            	
            	if(currentTab == 2)
            	{
            		// Reads the message from the pressed row view, so the Facebook and RSS row
            		// layouts must both contain R.id.message.
            		String msg = ((TextView)v.findViewById(R.id.message)).getText().toString();
            		 
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");                    
                    String extratext=msg+"\n\n\nDirect Link: \n"+DataGraph.fb_item_links.get(pos)+
                    "\n\n\nI shared via PTI Official Android App\nDownload App from http://app.example/android";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"I shared via PTI Official Android App");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, extratext);
                    startActivity(Intent.createChooser(sharingIntent,"Share via"));
                    
            	}
            	else if(currentTab == 1)
            	{
            		
            		String msg = ((TextView)v.findViewById(R.id.message)).getText().toString();
                	
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    
                    String extratext=msg+"\n\n\nDirect Link: \n"+
                    		dg.getRssNews().get(pos).getLink()+
                    	    "\n\n\nI shared via PTI Official Android App\nDownload App from http://app.example/android";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"I shared via PTI Official Android App");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, extratext);
                    		
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
            	}
            	else if(currentTab == 3)
            	{
            		String msg = ((TextView)v.findViewById(R.id.message)).getText().toString();
            		
                	
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    
                    String extratext=msg+"\n\n\nDirect Link: \n"+dg.getRssBlog().get(pos).getLink()+
                    		"\n\n\nI shared via PTI Official Android App\nDownload App from http://app.example/android";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"I shared via PTI Official Android App");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, extratext);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    
            	}
            	
                // The long press is consumed, so no item click follows when the finger is released.
                return true;
            }
        });    
        
    	
		// Every tab opens OpenHtmlPage with page "facebookitem". Only the link differs, taken at
		// the clicked position from the list that currentTab selects.
		listView.setOnItemClickListener(new  AdapterView.OnItemClickListener()
		{ 
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) 
			{
				Intent itemIntent = new Intent(FacebookActivity.this,OpenHtmlPage.class);
				itemIntent.putExtra("page", "facebookitem");
				
				if(currentTab == 1)
	        	{
					itemIntent.putExtra("link",dg.getRssNews().get(pos).getLink());
	        	}
				else if(currentTab == 2)
	        	{
					itemIntent.putExtra("link",DataGraph.fb_item_links.get(pos));
	        	}
				else if(currentTab == 3)
	        	{
					itemIntent.putExtra("link",dg.getRssBlog().get(pos).getLink());
	        	}	
				startActivity(itemIntent);		
			}
		});    
		
		// Dims the icon to alpha 100 of 255 on ACTION_DOWN and restores 255 on any other action,
		// so a move while still held already undims it. Returning false lets the click listener
		// still fire. The four listeners below do the same for the other icons.
		btn_icon_info.setOnTouchListener(new View.OnTouchListener() 
    	{		        
		        public boolean onTouch(View view, MotionEvent event) 
		        {	        	
		        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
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
			        public boolean onTouch(View view, MotionEvent event) 
			        {	        	
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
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
			        public boolean onTouch(View view, MotionEvent event) 
			        {	        	
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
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
		        public boolean onTouch(View view, MotionEvent event) 
		        {	        	
		        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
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
			        public boolean onTouch(View view, MotionEvent event) 
			        {	        	
			        	if (event.getAction() == MotionEvent.ACTION_DOWN) 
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
    

	/**
	 * Routes bar icon clicks by view id; each case starts a new screen on top of this one.
	 */
	@Override
	public void onClick(View v) 
	{
		Intent intent;
		 switch (v.getId())
		 {
			 case R.id.btn_icon_info:
		    	
		    	 intent = new Intent(this,Info.class);			    	
				 startActivity(intent);
			    	
			 		break;
				    	
		        case R.id.btn_icon_news:
		    	
		        	// Opens a new FacebookActivity on top of this one. Its onCreate shows the news
		        	// tab again from the cache.
		        	intent = new Intent(this, FacebookActivity.class);
		        	
		        	startActivity(intent);
		    	
		        	break;
				    	
		        case R.id.btn_icon_twitter:
		        	// The try covers only creating and starting the thread. Anything thrown inside
		        	// run happens on that thread and is not caught here.
		        	try
		        	{
		        		new Thread(new Runnable() 
			        	{
		                   public void run() 
		                   {
		                	   Intent twitterIntent = new Intent(FacebookActivity.this, TwitterActivity.class);
						       startActivity(twitterIntent); 
		                   }
			            }).start();
		        		
		        	}catch (Exception e) {
						e.printStackTrace();
					}
		        	
		    		break;
		    	
		        case R.id.btn_icon_contribute:
		        	
		        	// The contribute icon and btn_contribute both open OpenHtmlPage with page
		        	// "contribute".
		        	Intent inCon = new Intent(this,OpenHtmlPage.class);
		        	inCon.putExtra("page","contribute");
	    			startActivity(inCon);
	    			break;
		        
		        
		        	
		        case R.id.btn_icon_action:
		        	intent = new Intent(this, ActionActivity.class);
		        	
		        	startActivity(intent);
		    		break;
		        	
		        case R.id.btn_contribute:
		        	Intent contributeIntent = new Intent(this,OpenHtmlPage.class);
	    			contributeIntent.putExtra("page", "contribute");
	    			startActivity(contributeIntent);
	    			break;
		        	
		        	
	    	}
		 }
    
    /**
     * Scans every network the ConnectivityManager reports. It returns true if any network whose
     * type name is WIFI or MOBILE (ignoring case) is connected; other network types do not count.
     */
    private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
	
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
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
     * Offline dialog. "Network Settings" opens the wireless settings and leaves this activity
     * running; "Cancel" finishes it. Dismissing with Back calls neither listener, so the activity
     * stays open.
     */
    public void getConnection()
	{
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Connection failed");
		alert.setIcon(R.drawable.info2);
		String text = "This part of the application requires network access. Please, enable mobile network or Wi-Fi.";
		alert.setMessage(text);
		alert.setPositiveButton("Network Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		alert.show();
	}
}
