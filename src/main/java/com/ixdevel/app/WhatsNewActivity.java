/*
 * Loads the what's-new entries for a fixed client id once, on creation, and shows them in a list
 * or a no-records label. onCreate starts TimeConsumingTask only when connected; its background
 * step calls GetWhatsNewList("OnProcess"), which appends entries from the web service to the
 * shared rowItems list, and onPostExecute calls GetWhatsNewList("OnPost") on the UI thread to bind
 * a WhatsNewAdapter or reveal the label. Once progress messages start, the HUD can no longer be
 * cancelled until the task finishes.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.JSONParser;
import com.ixdevel.general.ProgressHUD;
import com.ixdevel.general.RowItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhatsNewActivity extends Activity {

	String TAG = "ServicesListActivity";
	WhatsNewAdapter adapter;
	ConnectionDetector cdObj;
	CustomDialog customDialog;
	Context mContext;
	ArrayList<RowItem> rowItems;
	ListView lvWhatsNewList;
	LinearLayout MainView;
	TextView txtNoRecord;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_whatsnew);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mContext = this;
		UIControls();
		cdObj = new ConnectionDetector(mContext);
		// Must exist before the task starts, because the background step appends to it.
		rowItems = new ArrayList<RowItem>();
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Spice Market");
		if (cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	private void UIControls() {
		lvWhatsNewList = (ListView) findViewById(R.id.whatsnewListView);
		txtNoRecord = (TextView) findViewById(R.id.tv_whatsnew_norecord);
		// Kept hidden until the result step finds no rows.
		txtNoRecord.setVisibility(View.GONE);
	}

	public class TimeConsumingTask extends AsyncTask<Void, String, Void>
			implements DialogInterface.OnCancelListener {
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {

			this.mProgressHUD = ProgressHUD.show(WhatsNewActivity.this,
					"Connecting", true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				this.publishProgress("Connecting");
				Thread.sleep(200);
				this.publishProgress("Loading...");
				GetWhatsNewList("OnProcess");
				Thread.sleep(500);
				this.publishProgress("Done");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			this.mProgressHUD.setMessage(values[0]);
			// Every progress update makes the HUD non-cancelable, so back or outside taps can
			// cancel the task only before the first update arrives.
			this.mProgressHUD.setCancelable(false);
			this.mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			GetWhatsNewList("OnPost");
			this.mProgressHUD.dismiss();
			// Restores cancelability after the dismiss, in step with the settings made during
			// progress.
			this.mProgressHUD.setCancelable(true);
			this.mProgressHUD.setCanceledOnTouchOutside(true);
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			this.cancel(true);
			this.mProgressHUD.dismiss();
		}

	}

	public void GetWhatsNewList(String AsyncMethodType) {
		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("ClientId", "7");

		try {
			if (AsyncMethodType.equals("OnProcess")) {
				JSONArray WhatsNewArray = jWeb.getJsonArray("GetWhatsNewList",
						"http://tempuri.org/GetWhatsNewList", parameters);
				if (!WhatsNewArray.equals("")) {

					if (WhatsNewArray.length() > 0) {
						for (int i = 0; i < WhatsNewArray.length(); i++) {
							JSONObject element = WhatsNewArray.getJSONObject(i);
							RowItem item = new RowItem();
							// A missing key throws inside the loop and is swallowed by the catch
							// below, so rows added before it are kept and shown.
							item.setWhatsNewId(element.get("Id").toString());
							item.setwhatsnewTitle(element.get("Title")
									.toString());
							// Spaces become %20 so the path can be appended to the image address
							// in WhatsNewAdapter; e.g. "spicy dish.jpg" becomes
							// "spicy%20dish.jpg".
							item.setwhatsnewImage(element.get("photo")
									.toString().replace(" ", "%20"));
							rowItems.add(item);
						}
					}
				}
			} else {
				// Result step on the UI thread: an adapter is built only when at least one row was
				// read, otherwise the no-records label is shown.
				if (rowItems.size() > 0) {
					adapter = new WhatsNewAdapter(mContext, WhatsNewActivity.this,
							R.layout.list_row_whatsnew, rowItems);
					adapter.notifyDataSetChanged();
					lvWhatsNewList.setAdapter(adapter);
				} else {
					txtNoRecord.setVisibility(View.VISIBLE);
				}
				
			}

		} catch (Exception ex) {

		}
	}

}
