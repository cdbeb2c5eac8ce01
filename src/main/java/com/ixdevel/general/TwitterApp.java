/*
 * Signs the user in to Twitter and posts status updates. authorize() gets a request token on a
 * worker thread, shows Twitter's sign-in page in a WebView dialog, catches the callback URL and
 * exchanges the verifier for an access token. The token is saved in SharedPreferences and restored
 * by the constructor. Results go to the TwDialogListener on the main thread, so setListener must
 * be called before authorize.
 */
package com.ixdevel.general;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Posts to Twitter for the user. authorize() signs in through Twitter's page in a WebView dialog
 * and keeps the access token in SharedPreferences.
 */
public class TwitterApp {
	/**
	 * The sign-in page ends by redirecting here. The WebView client stops that load and reads the
	 * verifier from its query.
	 */
	static final String CALLBACK_URL = "twitterapp://connect";
	private final Context context;
	private final SharedPreferences prefs;
	private final Twitter mTwitter;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TwDialogListener mListener;
	/**
	 * Kept between authorize() and processVerifier(), which needs the same request token for the
	 * exchange.
	 */
	private RequestToken mRequestToken;

	public TwitterApp(Context context, String consumerKey, String secretKey) {
		this.context = context;
		prefs = context.getSharedPreferences("twitter_session", Context.MODE_PRIVATE);
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(consumerKey, secretKey);
		// A saved token is applied at once, so updateStatus works without signing in again.
		if (hasAccessToken())
			mTwitter.setOAuthAccessToken(new AccessToken(prefs.getString("auth_key", null),
					prefs.getString("auth_secret_key", null)));
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		// Only the key is checked; the constructor reads the secret without checking it.
		return prefs.getString("auth_key", null) != null;
	}

	public void updateStatus(String status) throws Exception {
		mTwitter.updateStatus(status);
	}

	/**
	 * Gets a request token on a worker thread, then shows Twitter's authorization page.
	 */
	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Network calls run off the main thread; only the dialog is shown on it,
					// through the handler.
					mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					final String url = mRequestToken.getAuthorizationURL();
					handler.post(new Runnable() {
						@Override
						public void run() {
							showLoginDialog(url);
						}
					});
				} catch (Exception e) {
					reportError("Error getting request token: " + e.getMessage());
				}
			}
		}.start();
	}

	private void showLoginDialog(String url) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every other URL loads normally in the dialog's WebView.
				if (!url.startsWith(CALLBACK_URL))
					return false;
				dialog.dismiss();
				processVerifier(Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
		});
		dialog.setContentView(webView);
		webView.loadUrl(url);
		dialog.show();
	}

	private void processVerifier(final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					final AccessToken token = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					prefs.edit().putString("auth_key", token.getToken())
							.putString("auth_secret_key", token.getTokenSecret()).commit();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The screen name of the account that authorized is passed to the
							// listener.
							mListener.onComplete(token.getScreenName());
						}
					});
				} catch (Exception e) {
					reportError("Error getting access token: " + e.getMessage());
				}
			}
		}.start();
	}

	private void reportError(final String message) {
		// Errors from either worker thread reach the listener on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onError(message);
			}
		});
	}

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}
}
