/*
 * Holds process-wide static state shared between screens: feed and tweet lists, references to live
 * activities, Twitter session values and the radio flags. Callers read and write the fields
 * directly or through the static accessors, so a value set by one activity is what the next one
 * sees. The class has no synchronization of its own.
 */
package cyrobex.app.android;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.widget.Toast;

import cyrobex.app.xmlrssfeed.RssFeedStructure;

import java.util.ArrayList;

import pti.official.app.R;

public class DataGraph {
	/**
	 * References to running activities, kept so other code can reach them; set through the static
	 * setters.
	 */
	public static Activity TwitterActivityContext;
	public static MainActivity mainActivityContext;
	public static ArrayList<RssFeedStructure> rssNews = new ArrayList<>();
	public static ArrayList<RssFeedStructure> rssBlog = new ArrayList<>();
	public static ArrayList<Tweet> tweetsOfficial = new ArrayList<Tweet>();
	public static ArrayList<Tweet> tweetsImranKhan = new ArrayList<Tweet>();
	public static ArrayList<Tweet> tweetsMobile = new ArrayList<Tweet>();
	public static ArrayList<Tweet> tweetsList = new ArrayList<Tweet>();
	/**
	 * String flag that ActionActivity reads and then sets to "true" before it toggles the radio
	 * service.
	 */
	public static String loadingradio="false";
	public static ArrayList<Facebook> facebook = new ArrayList<Facebook>();
	public static ArrayList<String> fb_item_links=new ArrayList<>();
	public static ArrayList<String> tweet_id=new ArrayList<String>();

	/**
	 * True while the radio service is meant to be playing; it decides which radio icon is shown.
	 */
	public static boolean radioStatus=false;

	
	public static Activity getTwitterActivityContext() { 
		return TwitterActivityContext;
	}
	public static void setTwitterActivityContext(Activity twitterActivityContext) {
		TwitterActivityContext = twitterActivityContext;
	}

	public static MainActivity getMainActivityContext() {
		return mainActivityContext;
	}
	public static void setMainActivityContext(MainActivity mainActivityContext) {
		DataGraph.mainActivityContext = mainActivityContext;
	}
	public static boolean isRadioStatus() {
		return radioStatus;
	}
	public static void setRadioStatus(boolean radioStatus) {
		DataGraph.radioStatus = radioStatus;
	}

	/**
	 * An instance method that returns a static list, so every DataGraph instance returns the same
	 * list.
	 */
	public ArrayList<RssFeedStructure> getRssNews() {
		return rssNews;
	}
	public static void setRssNews(ArrayList<RssFeedStructure> rssNews) {
		DataGraph.rssNews = rssNews;
	}
	public ArrayList<RssFeedStructure> getRssBlog() {
		return rssBlog;
	}
	public static void setRssBlog(ArrayList<RssFeedStructure> rssBlog) {
		DataGraph.rssBlog = rssBlog;
	}
	public static Activity FacebookActivityContext;
	public static Activity getFacebookActivityContext() {
		return FacebookActivityContext;
	}
	public static void setFacebookActivityContext(Activity facebookActivityContext) {
		FacebookActivityContext = facebookActivityContext;
	}
	/**
	 * Returns 0 when switching on, after showing the buffering toast and the selected icon but
	 * leaving radioStatus unchanged. Returns 1 after setting radioStatus to false. It starts and
	 * stops no service itself, so the caller must act on the result.
	 */
	public static int toggleRadio(Context applicationContext, MenuItem item) {
		if(isRadioStatus()){
			Toast.makeText(applicationContext, "Stopping", Toast.LENGTH_LONG).show();
			setRadioStatus(false);
			item.setIcon(R.drawable.ic_action_radio);
			}else{
				Toast.makeText(applicationContext, "Buffering Example Radio... Please wait ...", Toast.LENGTH_LONG).show();
				item.setIcon(R.drawable.ic_action_radio_selected);
				return 0;
				}
		return 1;
		
	}
	public static String notification="";
	public static String retweetText="";
	public static String authUrl="";
	public static TwitterApp mTwitter=null;
	public static boolean mTwitterLogout=false;
	public static boolean twitterOffline=false;
}
