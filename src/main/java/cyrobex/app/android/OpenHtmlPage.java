package cyrobex.app.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one page in a WebView, chosen by the "page" extra: a bundled asset named after the key,
 * the Cyrobex TV page, or a feed item's "link" for "facebookitem".
 */
public class OpenHtmlPage extends Activity {

	static final String TV_URL = "http://tv.example/";

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// Links open in this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		String page = getIntent().getStringExtra("page");
		if ("cyrobexTV".equals(page)) {
			webView.loadUrl(TV_URL);
		} else if ("facebookitem".equals(page)) {
			webView.loadUrl(getIntent().getStringExtra("link"));
		} else {
			webView.loadUrl("file:///android_asset/" + page + ".html");
		}
	}
}
