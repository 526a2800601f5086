package cyrobex.app.xmlrssfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.jsoup.Jsoup;

import pti.official.app.R;

/**
 * Shows RSS items in listitem rows: the title, the description's text (the view the News screen
 * shares on a long press) and the date.
 */
public class RssReaderListAdapter extends ArrayAdapter<RssFeedStructure> {

	public RssReaderListAdapter(Activity activity, ArrayList<RssFeedStructure> items) {
		super(activity, R.layout.listitem, R.id.message, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		RssFeedStructure item = getItem(position);
		((TextView) v.findViewById(R.id.username)).setText(item.title);
		// Descriptions often carry HTML; only their text is shown.
		((TextView) v.findViewById(R.id.message)).setText(Jsoup.parse(item.description).text());
		((TextView) v.findViewById(R.id.published_date)).setText(item.pubDate);
		return v;
	}
}
