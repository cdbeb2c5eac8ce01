/*
 * Loads the URL passed as the starting intent's data into a WebView with JavaScript enabled, and
 * hides the progress bar once a page has finished loading.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the page at the intent's data URL, with a progress bar until it has loaded.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		WebView webView = (WebView) findViewById(R.id.webview01);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links load inside this WebView. onPageFinished runs after each
		// page, so once hidden the bar stays hidden for later pages.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		// getDataString returns null when the intent carries no data URL.
		webView.loadUrl(getIntent().getDataString());
	}
}
