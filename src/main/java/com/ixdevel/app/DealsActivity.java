/*
 * Shows the deals list. onCreate makes sure an active Facebook session exists and, when online,
 * starts a TimeConsumingTask. The task calls GetDealsList("OnProcess") on a worker thread to fill
 * rowItems, then GetDealsList("OnPost") on the UI thread to bind them to lvDeals through
 * DealsAdapter. The session status callback is registered only between onStart and onStop.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.general.JSONParser;
import com.ixdevel.general.ProgressHUD;
import com.ixdevel.general.RowItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the deals fetched for client 7, or shows a no-record label when none arrive. It keeps
 * the active Facebook session, so a deal shared before login is published once login opens it.
 */
public class DealsActivity extends Activity {

	String TAG = "DealsActivity";
	DealsAdapter adapter;
	ConnectionDetector cdObj;
	CustomDialog customDialog;
	Context mContext;
	ArrayList<RowItem> rowItems;
	ListView lvDeals;
	TextView txtNoRecord;

	/**
	 * Fires on session state changes while registered. isShare is cleared before publishing, so
	 * one share request opens the feed dialog once, even if later changes arrive with the session
	 * still open.
	 */
	private final Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened() && GlobalVar.getIsShare()) {
				GlobalVar.setIsShare(false);
				GeneralFunction.publishFeedDialog(DealsActivity.this, customDialog);
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_deals);
		mContext = this;
		lvDeals = (ListView) findViewById(R.id.dealsview_list_view);
		txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);
		// Hidden until the "OnPost" step finds no rows.
		txtNoRecord.setVisibility(View.GONE);
		cdObj = new ConnectionDetector(mContext);
		rowItems = new ArrayList<RowItem>();
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("India Xpress");
		// A session is built only when none is active, so the getActiveSession calls in onStart,
		// onStop and onActivityResult find one.
		if (Session.getActiveSession() == null)
			Session.setActiveSession(new Session.Builder(this).build());
		if (cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			// Offline, the task never runs, so the list stays empty and the no-record label stays
			// hidden.
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes login results to the session so it can finish opening, which then fires
		// statusCallback.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	public class TimeConsumingTask extends AsyncTask<Void, String, Void>
			implements DialogInterface.OnCancelListener {
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(DealsActivity.this, "Connecting",
					true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			publishProgress("Loading...");
			GetDealsList("OnProcess");
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mProgressHUD.setMessage(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			GetDealsList("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// A cancelled task skips onPostExecute, so the list is not bound and the no-record
			// label stays hidden.
			this.cancel(true);
			mProgressHUD.dismiss();
		}
	}

	/**
	 * "OnProcess" fetches the deals into rowItems on the worker thread. Any other value binds
	 * them to the list on the main thread.
	 */
	public void GetDealsList(String AsyncMethodType) {
		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ClientId", "7");
		try {
			if (AsyncMethodType.equals("OnProcess")) {
				JSONArray DealsArray = jWeb.getJsonArray("GetDealsList",
						"http://tempuri.org/GetDealsList", parameters);
				// A missing Title or Description key makes element.get throw and ends the loop.
				// Rows added before that stay in rowItems and the "OnPost" step still shows them.
				for (int i = 0; i < DealsArray.length(); i++) {
					JSONObject element = DealsArray.getJSONObject(i);
					RowItem item = new RowItem();
					item.setTitle(element.get("Title").toString());
					item.setDescription(element.get("Description").toString());
					rowItems.add(item);
				}
			} else if (rowItems.size() > 0) {
				// The adapter is handed the rowItems list that the "OnProcess" step filled.
				adapter = new DealsAdapter(mContext, DealsActivity.this,
						R.layout.list_row_deals, rowItems);
				lvDeals.setAdapter(adapter);
			} else {
				txtNoRecord.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			Log.e(TAG, "GetDealsList", ex);
		}
	}
}
