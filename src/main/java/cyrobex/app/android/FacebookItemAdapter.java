/*
 * Builds a row of R.layout.listitem for each Facebook post, showing author, message and date. A
 * ViewHolder stored in each row's tag holds the row's text views, so a recycled row skips the view
 * lookups. Author and message pass through Jsoup to turn HTML into plain text before display.
 */
package cyrobex.app.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.jsoup.Jsoup;

import pti.official.app.R;

public  class FacebookItemAdapter extends ArrayAdapter<Facebook> {
	 
	private ArrayList<Facebook> posts;
	private Activity activity;
	
	public FacebookItemAdapter(Activity a, int textViewResourceId, ArrayList<Facebook> fb) {
		super(a, textViewResourceId, fb);
		posts = fb;		
		activity = a;
		
	}
	 
	
	/**
	 * Holds a row's views. It is filled once when the row is inflated and then read back from the
	 * row's tag whenever the row is reused.
	 */
	public static class ViewHolder{
		public TextView username;
		public TextView message;
		public TextView date;
		public ImageView image;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if(v == null)
		{
			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, then given a fresh holder stored as its tag; later
			// calls with this row skip this branch.
			v = vi.inflate(R.layout.listitem, null);
			holder = new ViewHolder();
			holder.username = (TextView) v.findViewById(R.id.username);
			holder.message = (TextView) v.findViewById(R.id.message);
			holder.date = (TextView) v.findViewById(R.id.published_date);
			v.setTag(holder);
		}
		else
			holder=(ViewHolder)v.getTag();
		     
		Facebook facebook = posts.get(position);
	    // A null entry leaves the row's texts untouched, so a recycled row keeps showing the
	    // previous post.
	    if(facebook!=null)
	    {
	    	
	    	// Jsoup text() drops tags and collapses whitespace. The plain text is then cut to its
	    	// first 100 characters, so a 250-character message shows characters 0 to 99.
	    	String msg = Jsoup.parse(facebook.message).text();	
	    	if(msg.length() > 100)
	    	{
	    		msg = msg.substring(0,100);
	    	}
	    	
	        holder.username.setText(Jsoup.parse(facebook.username).text());
	        holder.username.setTypeface(Typeface.SERIF);
	        
	        holder.message.setText(msg);
	        holder.message.setTypeface(Typeface.SERIF);
	        
	        holder.date.setText(facebook.date);
	        holder.date.setTypeface(Typeface.SERIF);
	        
	        
	        // The check runs after HTML stripping, so an author made only of tags or whitespace
	        // also gets the fixed fallback name.
	        if(holder.username.getText().length() == 0)
	        {
	        	holder.username.setText("Pakistan Tehreek-e-Cyrobex");  
	        }
	        
	    }
	   
	    return v;
	}

}
