/*
 * Stand-in for the ad SDK's page for an ad's link: a plain WebView that opens "adviewurl".
 */
package com.kyview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AdviewWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("adviewurl"));
	}
}
