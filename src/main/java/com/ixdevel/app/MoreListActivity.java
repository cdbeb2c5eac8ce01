/*
 * Shows a "more" menu as a list of text and image rows and turns each tapped row into an action:
 * opening an in-app screen, a web page, a phone call or a tweet. onCreate builds the adapter and
 * the helpers that every handler uses (mContext, cdObj, customDialog, mTwitter), so it must run
 * before any click. Actions that need the network first ask cdObj and otherwise show the
 * connection message in customDialog. Tweets are posted on a worker thread whose outcome returns
 * through mHandler, and a Twitter login that completes through mTwLoginDialogListener posts the
 * same text.
 */
package com.ixdevel.app;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.general.TwitterApp;

public class MoreListActivity extends ListActivity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_list);

		Context context = getApplicationContext();
		Resources resources = context.getResources();
		String[] text = resources.getStringArray(R.array.moreText);
		TypedArray images = resources.obtainTypedArray(R.array.moreImage);
		// Row labels come from R.array.moreText, and onListItemClick matches the tapped row
		// against the menu string resources, so a label must equal one of those strings to trigger
		// anything.
		setListAdapter(new ImageAndTextAdapter(context, R.layout.list_row_more,
				text, images));
		mContext = this;
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("India Xpress");

		// The listener is attached before any click, so an authorize() started from TweetClick can
		// report back to mTwLoginDialogListener.
		mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY",
				"YOUR_TWITTER_CONSUMER_SECRET");
		mTwitter.setListener(mTwLoginDialogListener);
	}

	/**
	 * Back brings the HomeActivity below to the front, closing this activity, instead of adding
	 * a new one.
	 */
	@Override
	public void onBackPressed() {
		Intent objIntent = new Intent(this, HomeActivity.class);
		objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(objIntent);
	}

	public void BackClick(View view) {
		Intent objIntent = new Intent(this, HomeActivity.class);
		objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(objIntent);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row's toString() is compared with each menu string. The first two checks are
		// separate ifs and the rest form one else-if chain, so a title is tested against every
		// string until a chain branch matches; a title that matches none does nothing.
		String strTitle = l.getItemAtPosition(position).toString();
		if (strTitle.equals(mContext.getResources().getString(
				R.string.mwhatnew)))
			WhatsNewClick();
		if (strTitle.equals(mContext.getResources().getString(
				R.string.mregister)))
			RegistrationClick();
		if (strTitle.equals(mContext.getResources().getString(
				R.string.maboutus)))
			AboutUsClick();
		else if (strTitle.equals(mContext.getResources().getString(
				R.string.mlikeusfb)))
			FacebookClick();
		else if (strTitle.equals(mContext.getResources().getString(
				R.string.mtweet)))
			TweetClick();
		else if (strTitle.equals(mContext.getResources().getString(
				R.string.mcallus)))
			CallClick();
		else if (strTitle.equals(mContext.getResources().getString(
				R.string.mtradinghours)))
			TradingClick();
		else if (strTitle.equals(mContext.getResources().getString(
				R.string.mdirection)))
			DirectionClick();
		else if (strTitle.equals(mContext.getResources().getString(
				R.string.mterms)))
			TermClick();
		else if (strTitle.equals(mContext.getResources().getString(
				R.string.mdeveloperinfo)))
			DeveloperClick();
	}

	public void TermClick() {
		Intent objIntent = new Intent(mContext, TermsActivity.class);
		startActivity(objIntent);
	}

	public void TradingClick() {

		Intent objIntent = new Intent(mContext, TradingHoursActivity.class);
		startActivity(objIntent);

	}

	public void WhatsNewClick() {
		if (cdObj.isConnectingToInternet()) {
			try {
				Intent objIntent = new Intent(mContext, WhatsNewActivity.class);
				startActivity(objIntent);
			} catch (Exception objException) {

			}
		} else {
			InternetPopUp();
		}

	}

	public void RegistrationClick() {
		if (cdObj.isConnectingToInternet()) {
			try {
				Intent objIntent = new Intent(mContext,
						RegistrationActivity.class);
				startActivity(objIntent);
			} catch (Exception objException) {

			}
		} else {
			InternetPopUp();
		}
	}

	public void AboutUsClick() {

		Intent objIntent = new Intent(mContext, AboutUsActivity.class);
		startActivity(objIntent);
	}

	public void FacebookClick() {
		try {
			if (cdObj.isConnectingToInternet()) {
				// A missing or empty link shows a message instead of opening a page; any
				// exception, including a null link failing on toString(), is caught by the outer
				// catch.
				if (GeneralFunction.isNotEmpty(GlobalVar.getFbUrl().toString())) {
					Intent objIntent = new Intent(mContext,
							WebViewActivity.class);
					objIntent.setData(Uri.parse(GlobalVar.getFbUrl()));
					startActivity(objIntent);
				} else {
					GeneralFunction.DisplayMessage(customDialog,
							"Facebook Url Not Found.");
				}
			} else {
				InternetPopUp();
			}
		} catch (Exception objException) {
		}
	}

	public void TweetClick() {
		if (cdObj.isConnectingToInternet()) {

			// With a saved token the tweet is posted at once; otherwise authorize() starts the
			// login, and the same text is posted from mTwLoginDialogListener.onComplete once it
			// succeeds.
			if (mTwitter.hasAccessToken()) {
				try {
					Log.i("Tag", "Tw Config Url" + GlobalVar.getTwUrl());
					postToTwitter("Get the latest offers and deals for India Xpress by downloading   \"India Xpress\"app from App Store or google play today .");
				} catch (Exception ex) {
					GeneralFunction.DisplayMessage(customDialog, "Tweet fail");
				}
			} else {
				mTwitter.authorize();
			}
		} else {
			InternetPopUp();
		}
	}

	public void CallClick() {
		// A call is placed only when the SIM is ready; any exception from starting the call, such
		// as a refused permission, is logged under TAG rather than shown to the user.
		if (isTelephonyEnabled()) {

			try {
				Intent objIntent = new Intent(Intent.ACTION_CALL);
				objIntent.setData(Uri.parse("tel:" + GlobalVar.getPhone()));
				startActivity(objIntent);
			} catch (Exception ex) {
				Log.e(TAG, ex.toString());
			}
		} else {

			GeneralFunction.DisplayMessage(customDialog,
					"Your Phone Have No Service Provider");
		}
	}

	public void DirectionClick() {

		// Uses the same connection check as the other online actions, but calls the shared message
		// directly instead of going through InternetPopUp.
		if (cdObj.isConnectingToInternet()) {

			try {

				Intent objIntent = new Intent(mContext, ContactActivity.class);
				startActivity(objIntent);

			} catch (Exception objException) {
				Log.e(TAG, "WebSiteClick", objException);
			}

		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	public void OurWebClick() {

		if (cdObj.isConnectingToInternet()) {
			try {
				if (GeneralFunction.isNotEmpty(GlobalVar.getWebUrl())) {
					Intent objIntent = new Intent(mContext,
							WebViewActivity.class);
					objIntent.setData(Uri.parse(GlobalVar.getWebUrl()));
					startActivity(objIntent);
				} else {
					GeneralFunction.DisplayMessage(customDialog,
							"WebSite Url is not found.");
				}
			} catch (Exception objException) {
				Log.e(TAG, "WebSiteClick", objException);
			}

		} else {
			InternetPopUp();
		}

	}

	public void DeveloperClick() {
		if (cdObj.isConnectingToInternet()) {

			try {
				if (GeneralFunction.isNotEmpty(GlobalVar.getDevUrl())) {
					Intent objIntent = new Intent(mContext,
							WebViewActivity.class);
					objIntent.setData(Uri.parse(GlobalVar.getDevUrl()));
					startActivity(objIntent);
				} else {
					GeneralFunction.DisplayMessage(customDialog,
							"Developer Url Not Found");
				}
			} catch (Exception objException) {
			}
		} else {
			InternetPopUp();
		}
	}

	private boolean isTelephonyEnabled() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; for example a device with no SIM, or a SIM waiting for its
		// PIN, returns false, and CallClick then shows the no-provider message.
		if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}

	private void postToTwitter(final String message) {
		// The status update runs on a new thread so the network call stays off the UI thread; the
		// thread touches no views and reports back only by sending what 0 for success or 1 for any
		// exception to mHandler.
		new Thread() {
			@Override
			public void run() {
				int what = 0;

				try {
					mTwitter.updateStatus(message);
				} catch (Exception e) {
					what = 1;
				}

				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	// Shows the result of posting a tweet
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mHandler is created on the main thread while the activity is built, so this runs on
			// the UI thread and may show the dialog. Each message replaces the dialog text and
			// rebinds OK so that it only dismisses.
			String resMsg = (msg.what == 0) ? "Tweet Send Successfully"
					: "Tweet Fail";

			customDialog.setMessage(resMsg);
			customDialog.show();
			customDialog.okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					customDialog.dismiss();
				}
			});

		}
	};

	public void InternetPopUp() {
		GeneralFunction.IntenetConnectionMsg(customDialog);
	}

	String TAG = "MoreListActivity";
	private TwitterApp mTwitter;
	Context mContext;
	ConnectionDetector cdObj;
	CustomDialog customDialog;

	// TwLoginDialogListener is used when twitter login done.
	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			try {
				// Runs after a successful login and posts the same message TweetClick would have
				// posted; onError below ignores login failures.
				postToTwitter("Get the latest offers and deals for India Xpress by downloading   \"India Xpress\"app from App Store or google play today .");
			} catch (Exception ex) {
			}
		}

		@Override
		public void onError(String value) {
		}
	};
}
