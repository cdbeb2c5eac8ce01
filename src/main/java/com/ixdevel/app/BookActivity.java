/*
 * Takes a booking (name, mobile, email, date, time and an optional comment) and sends it to the
 * InsertOrder web method. BookClick validates the fields, checks the network, then starts a
 * TimeConsumingTask. The task runs InsertOrder("OnProcess") on a worker thread and
 * InsertOrder("OnPost") on the UI thread. The two calls share the orderId field: the first stores
 * the service's reply and the second reads it to choose the thank-you or the failure message.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.JSONParser;
import com.ixdevel.general.ProgressHUD;

import java.util.HashMap;

/**
 * Booking form whose fields are sent to the InsertOrder web method in a background task.
 */
public class BookActivity extends Activity {

	String TAG = "BookActivity";
	Context mContext;
	ConnectionDetector cdObj;
	CustomDialog customDialog;

	EditText evName, evMobile, evEmail, evDate, evTime, evComment;

	/**
	 * Written by ValidateControl for the first failing field. BookClick reads it only after a
	 * false return, and every false return sets it, so an older message is never shown.
	 */
	String ValidateMsg = "";
	String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		mContext = this;
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("India Xpress");
		UIControlAssign();
	}

	public void UIControlAssign() {
		evName = (EditText) findViewById(R.id.evName);
		evMobile = (EditText) findViewById(R.id.evMobile);
		evEmail = (EditText) findViewById(R.id.evEmail);
		evDate = (EditText) findViewById(R.id.evDate);
		evTime = (EditText) findViewById(R.id.evTime);
		evComment = (EditText) findViewById(R.id.evComment);
	}

	public void BackClick(View view) {
		finish();
	}

	/**
	 * Fields are checked in form order and the first failure sets ValidateMsg. The comment is
	 * optional.
	 */
	public boolean ValidateControl() {
		boolean isValidate = true;
		if (!GeneralFunction.isNotEmpty(evName.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter name";
		} else if (!GeneralFunction.isNotEmpty(evMobile.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter mobile";
		} else if (!GeneralFunction.isEmailValid(evEmail.getText().toString())) {
			// Empty email text fails this pattern check too, so a missing email gets the "valid
			// email" message and not a separate one.
			isValidate = false;
			ValidateMsg = "Please enter valid email";
		} else if (!GeneralFunction.isNotEmpty(evDate.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter date";
		} else if (!GeneralFunction.isNotEmpty(evTime.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter time";
		}
		return isValidate;
	}

	public void ResetClick(View view) {
		evName.setText("");
		evMobile.setText("");
		evEmail.setText("");
		evDate.setText("");
		evTime.setText("");
		evComment.setText("");
	}

	public void BookClick(View view) {
		// Validation runs before the network check, so field errors show even when offline and
		// nothing is sent until every required field passes.
		if (!ValidateControl()) {
			GeneralFunction.DisplayMessage(customDialog, ValidateMsg);
		} else if (cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	/**
	 * "OnProcess" sends the booking from the background thread and keeps the reply, or none when
	 * the call fails. Any other value runs on the UI thread and, for a numeric reply (the booking
	 * number), thanks the user; otherwise it says that the booking failed.
	 */
	public void InsertOrder(String AsyncMethodType) {
		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ClientId", "7");
		parameters.put("FirstName", evName.getText().toString());
		parameters.put("Mobile", evMobile.getText().toString());
		parameters.put("Email", evEmail.getText().toString());
		parameters.put("Date", evDate.getText().toString());
		parameters.put("Time", evTime.getText().toString());
		parameters.put("Comment", evComment.getText().toString());

		try {
			if (AsyncMethodType.equals("OnProcess")) {
				// Cleared first so that, if the call throws, orderId stays "" and the later
				// "OnPost" call reports failure instead of an older booking number.
				orderId = "";
				orderId = jWeb.getStringObject("InsertOrder",
						"http://tempuri.org/InsertOrder", parameters);
			} else if (!TextUtils.isEmpty(orderId) && TextUtils.isDigitsOnly(orderId)) {
				// isDigitsOnly is true for "", so the isEmpty test is what keeps an empty reply
				// from counting as success. A reply of "1024" thanks the user; "Error" or "" shows
				// the failure message.
				customDialog.setMessage("Thank you for your booking. Your booking number is "
						+ orderId);
				customDialog.show();
				// Replaces the dialog's default dismiss-only listener, so OK both closes the
				// dialog and opens HomeActivity.
				customDialog.okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						customDialog.dismiss();
						startActivity(new Intent(BookActivity.this, HomeActivity.class));
					}
				});
			} else {
				GeneralFunction.DisplayMessage(customDialog, "Booking failed, please try again");
			}
		} catch (Exception objExeption) {
			// Failures are only logged. In the "OnProcess" case orderId is then "", which the
			// "OnPost" call treats as a failed booking.
			Log.e(TAG, "InsertOrder", objExeption);
		}
	}

	/**
	 * An AsyncTask instance can execute only once, so BookClick creates a new task for each press.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements
			DialogInterface.OnCancelListener {
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(BookActivity.this, "Connecting", true,
					true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			publishProgress("Loading...");
			InsertOrder("OnProcess");
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mProgressHUD.setMessage(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			InsertOrder("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// After cancel(true), AsyncTask calls onCancelled in place of onPostExecute, so no
			// result message appears for a cancelled booking.
			this.cancel(true);
			mProgressHUD.dismiss();
		}
	}
}
