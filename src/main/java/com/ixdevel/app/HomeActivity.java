/*
 * Home screen: a rotating banner flipper plus buttons that open the other screens. When online, it
 * registers the device for cloud messaging and loads contact details in a background task. Those
 * details go into GlobalVar, where the about-us and contact screens read them. TimeConsumingTask
 * calls GetContactDetail twice. The "OnProcess" call fetches on the worker thread, and the
 * "OnPost" call on the main thread reports a failed fetch. A pending notification message is shown
 * once and then cleared.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.google.android.gcm.GCMRegistrar;
import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.general.JSONParser;
import com.ixdevel.general.ProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	private ViewFlipper mainflipper;
	String TAG="HomeActivity";
	
	ConnectionDetector cdObj;
	Context mContext;
	CustomDialog customDialog;
	/**
	 * Only a complete fetch sets this to true, and only the "OnPost" call reads it.
	 */
	boolean isContactLoaded = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mContext = this;
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("India Xpress");
		mainflipper = (ViewFlipper) findViewById(R.id.mainflipper);
		// Each banner stays for 5000 ms.
		mainflipper.setFlipInterval(5000);
		mainflipper.startFlipping();

		mainflipper
				.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fadein));
		mainflipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fadeut));

		// When offline, both registration and loading are skipped, so GlobalVar keeps whatever
		// contact values it already held.
		if (cdObj.isConnectingToInternet()) {
			RegiterDevicesToGoogle();
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}

		if (GeneralFunction.isNotEmpty(GlobalVar.getNotificationMsg())) {
			GeneralFunction.DisplayMessage(customDialog,
					GlobalVar.getNotificationMsg());
			// Clearing the message stops it from reappearing when this activity is created again.
			GlobalVar.setNotificationMsg("");
		}

	}

	/**
	 * GCMRegistrar's checks throw if the device or manifest lacks cloud-messaging support.
	 * register returns before any id exists, because the id arrives later through a broadcast.
	 */
	public void RegiterDevicesToGoogle() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		// Reuse a stored registration id, otherwise register with GCM
		if (GeneralFunction.isNotEmpty(GlobalVar.getMyStringPref(mContext,
				"gcm_reg")))
			GlobalVar.setTokenId(GlobalVar.getMyStringPref(mContext, "gcm_reg"));
		else {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
	}

	/**
	 * ACTION_CALL dials directly, with no dialer confirmation. An empty phone number does nothing.
	 * Failures such as a missing call permission are only logged.
	 */
	public void CallUsClick(View v) {
		if (isTelephonyEnabled()) {
			try {
				if (GeneralFunction.isNotEmpty(GlobalVar.getPhone())) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"
							+ GlobalVar.getPhone()));
					startActivity(callIntent);
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.toString());
			}
		} else
			GeneralFunction.DisplayMessage(customDialog,
					"Your Phone Have No Service Provider");
	}

	/**
	 * Returns false for a missing manager or for any SIM state other than READY.
	 */
	private boolean isTelephonyEnabled() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public void BookUsClick(View v) {
		final Intent launchActivity = new Intent(this, BookActivity.class);
		startActivity(launchActivity);

	}

	public void ServicesClick(View v) {
		final Intent launchActivity = new Intent(this, ServicesActivity.class);
		startActivity(launchActivity);
	}

	public void DealsClick(View v) {
		final Intent launchActivity = new Intent(this, DealsActivity.class);
		startActivity(launchActivity);
	}

	/**
	 * A stored UserID opens the loyalty card. Without one, the sign-up screen opens.
	 */
	public void LoyaltyClick(View v) {
		String UserId = GlobalVar.getMyStringPref(mContext, "UserID");
		if (GeneralFunction.isNotEmpty(UserId)) {
			final Intent launchActivity = new Intent(this,
					LoyaltyCardActivity.class);
			startActivity(launchActivity);
		} else {

			final Intent launchActivity = new Intent(this,
					SignUpLoyaltyActivity.class);
			startActivity(launchActivity);
		}
	}

	public void MoreClick(View v) {
		final Intent launchActivity = new Intent(this, MoreListActivity.class);
		startActivity(launchActivity);
	}

	@Override
	// Send the application to the background on Back button
	public void onBackPressed() {
		// The task goes to the background and the activity is not finished, so it keeps its state.
		moveTaskToBack(true);
	}

	public void GetContactDetail(String AsyncMethodType) {
		String methodName = "GetContactInfo";
		String soapAction = "http://tempuri.org/GetContactInfo";
		JSONParser jWeb = new JSONParser();

		HashMap<String, String> initParameters = new HashMap<String, String>();
		// The client id is fixed at "7" for every request.
		initParameters.put("ClientId","7");

		JSONObject json;
		try {
			// Only "OnProcess" fetches. Any other mode tells the user when that fetch failed.
			if (AsyncMethodType.equals("OnProcess")) {
				JSONArray jsonElement = jWeb.getJsonArray(methodName, soapAction,
						initParameters);
				// Only the first element is read. A missing key stops the rest and leaves earlier
				// setters applied; the contact counts as loaded only when every key was read.
				json = jsonElement.getJSONObject(0);
				GlobalVar.setId(json.get("id").toString());
				GlobalVar.setAboutUs(json.get("aboutus").toString());
				GlobalVar.setPhone(json.get("Contact").toString());
				GlobalVar.setFbUrl(json.get("facebookurl").toString());
				GlobalVar.setTwUrl(json.get("twitterurl").toString());
				GlobalVar.setLng(json.get("Langitude").toString());
				GlobalVar.setLat(json.get("Latitude").toString());
				GlobalVar.setWebUrl(json.get("WebsiteInfo").toString());
				GlobalVar.setDevUrl(json.get("DeveloperInfo").toString());
				GlobalVar.setAddress(json.get("address").toString());
				GlobalVar.setTerms(json.get("Terms").toString());
				GlobalVar.setTradingHours(json.get("Tradinghours").toString());
				isContactLoaded = true;
			} else if (!isContactLoaded) {
				GeneralFunction.DisplayMessage(customDialog,
						"Contact details could not be loaded");
			}
		} catch (Exception e) {
			Log.e(TAG, "GetContactDetail", e);
		}
	}
	/**
	 * The progress HUD appears before the fetch, is locked during it and is dismissed afterwards.
	 * Cancelling the HUD cancels the task.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements
	DialogInterface.OnCancelListener {
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(HomeActivity.this, "Connecting", true,
					true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The progress update runs on the main thread. It switches the message to
				// "Loading" and makes the HUD non-cancellable for the rest of the fetch.
				publishProgress("Loading");
				Thread.sleep(10);
				GetContactDetail("OnProcess");

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressHUD.setCancelable(true);
			mProgressHUD.setCanceledOnTouchOutside(true);
			// This runs on the main thread, so a failure dialog can be shown safely here.
			GetContactDetail("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) interrupts the worker. AsyncTask then skips onPostExecute, so no
			// failure message is shown.
			cancel(true);
		}

	}
	

}
