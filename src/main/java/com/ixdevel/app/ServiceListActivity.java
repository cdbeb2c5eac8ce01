/*
 * Fetches a list of services from a web service and opens a detail screen for the one tapped.
 * onCreate checks connectivity, then runs TimeConsumingTask. Its background step calls
 * GetServiceList("OnProcess") to fill rowItems from the JSON array. Its post-execute step calls
 * GetServiceList("OnPost") on the UI thread, which binds the list or shows the no-record label.
 * rowItems is shared by both phases and by the item-click listener; without a connection only a
 * dismissable dialog appears and the list stays empty.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.JSONParser;
import com.ixdevel.general.ProgressHUD;
import com.ixdevel.general.RowItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceListActivity extends Activity {

	Context mContext;
	String TAG = "ServicesListActivity";
	ArrayList<RowItem> rowItems;
	ServiceAdapter adapter;
	ListView lvServiceList;
	TextView txtNoRecord;
	LinearLayout MainView;

	CustomDialog customDialog;
	ConnectionDetector cdObj;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_services_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		mContext = this;
		// Runs before the task starts, so lvServiceList and txtNoRecord are already assigned when
		// the post-execute step uses them.
		UIControls();

		cdObj = new ConnectionDetector(mContext);
		// Must exist before the task executes, because the background phase appends to it.
		rowItems = new ArrayList<RowItem>();
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Corner Mart");
		if (cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			customDialog.setMessage("Internet Connection Requied");
			customDialog.show();
			customDialog.okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});

		}
	}

	private void UIControls() {
		lvServiceList = (ListView) findViewById(R.id.serviceListView);
		txtNoRecord = (TextView) findViewById(R.id.tv_services_norecord);
		txtNoRecord.setVisibility(View.GONE);
		MainView=(LinearLayout)findViewById(R.id.ll_servicelist);
		lvServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ServiceListActivity.this, ServicesActivity.class);
				// The tapped position indexes rowItems directly, because the adapter is built from
				// this same list.
				intent.putExtra("Id", rowItems.get(position).getServiceId());
				intent.putExtra("Title", rowItems.get(position).getServiceTitle());
				startActivity(intent);

			}
		});
	}

	/**
	 * Wraps the two-phase load in a progress overlay; cancelling the overlay cancels the task and
	 * dismisses it.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(ServiceListActivity.this,
					"Connecting", true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				publishProgress("Connecting");
				Thread.sleep(200);
				publishProgress("Loading...");
				GetServiceList("OnProcess");
				Thread.sleep(500);
				publishProgress("Done");

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Every progress message also makes the overlay non-cancellable, so back or an outside
			// touch cannot cancel it once loading has begun.
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread, which is why adapter binding and visibility changes happen
			// here and not in doInBackground.
			GetServiceList("OnPost");
			mProgressHUD.dismiss();
			mProgressHUD.setCancelable(true);
			mProgressHUD.setCanceledOnTouchOutside(true);
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancel the task and close the progress dialog
			this.cancel(true);

			mProgressHUD.dismiss();
		}

	}

	/**
	 * "OnProcess" fetches and parses into rowItems; any other value renders rowItems. Any
	 * exception is logged and swallowed, so a failed fetch leaves rowItems unchanged and the
	 * render phase then decides on whatever it holds.
	 */
	public void GetServiceList(String AsyncMethodType) {

		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ClientId", "7");
		try {
			if (AsyncMethodType.equals("OnProcess")) {
				JSONArray ServiceArray = jWeb.getJsonArray("GetServiceList", "http://tempuri.org/GetServiceList", parameters);
				Log.i(TAG, "ServiceArray" + ServiceArray);
				if (!ServiceArray.equals("") && ServiceArray.length() > 0) {
					for (int i = 0; i < ServiceArray.length(); i++) {
						// Each element needs "id" and "Name"; a missing key throws, which ends the
						// loop and keeps only the items added before it.
						JSONObject element = ServiceArray.getJSONObject(i);
						RowItem item = new RowItem();
						item.setServiceId(element.get("id").toString());
						item.setServiceTitle(element.get("Name").toString());
						rowItems.add(item);
					}
				}
			} else {
				// An empty list sets no adapter and shows only the no-record label.
				if (rowItems.size() > 0) {
					adapter = new ServiceAdapter(mContext,this, R.layout.list_row_service, rowItems);
					adapter.notifyDataSetChanged();
					lvServiceList.setAdapter(adapter);
				} else {
					txtNoRecord.setVisibility(View.VISIBLE);
				}

			}

		} catch (Exception ex) {
			Log.e(TAG, "GetServiceList", ex);
		}

	}

}
