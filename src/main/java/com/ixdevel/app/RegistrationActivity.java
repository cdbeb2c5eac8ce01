/*
 * Collects six registration fields, checks them, and sends them to the server through JSONParser
 * on a background task. BookClick checks the connection and validates, then starts
 * TimeConsumingTask, which shows a progress HUD and calls RegisterUser twice: in its network phase
 * on the worker thread and in its result phase on the UI thread. The server reply passes between
 * the two phases through the shared field regId. A touch outside a focused text field also hides
 * the soft keyboard.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.general.JSONParser;
import com.ixdevel.general.ProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;

public class RegistrationActivity extends Activity {

	String TAG = "RegistrationActivity";
	Context mContext;
	ConnectionDetector cdObj;
	CustomDialog customDialog;

	EditText evName;
	EditText evMobile;
	EditText evAddress;
	EditText evCity;
	EditText evZipCode;
	EditText evEmail;
	JSONArray durArray;
	JSONArray serArray;

	/**
	 * ValidateMsg holds the text of the first failed check and is read only after ValidateControl
	 * returns false; regId carries the server reply from the network phase to the result phase.
	 */
	String ValidateMsg = "";
	String regId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		mContext = this;
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("India Xpress");
		UIControlAssign();

	}

	public void UIControlAssign() {
		evName = (EditText) findViewById(R.id.evName);
		evMobile = (EditText) findViewById(R.id.evMobile);
		evAddress = (EditText) findViewById(R.id.evAddress);
		evCity = (EditText) findViewById(R.id.evCity);
		evZipCode = (EditText) findViewById(R.id.evZipCode);
		evEmail = (EditText) findViewById(R.id.evEmail);
	}

	// Hides the soft keyboard when the user touches outside the focused field
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before dispatch so the check uses the field that was focused when the
		// touch arrived; super runs first so the touch still reaches its own view.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// x and y convert the screen position into the parent's coordinates used by getLeft
			// and getRight. For example, a field at screen x 100 with left 20 and a tap at raw x
			// 50 gives 50 + 20 - 100 = -30, which is left of 20, so the keyboard is hidden.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	public void BackClick(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public boolean ValidateControl() {
		boolean isValidate = true;
		// Checks run in field order and stop at the first failure, so only one message is shown;
		// the email is checked for format, the other fields only for being non-empty.
		if (!GeneralFunction.isNotEmpty(evName.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter name";
		} else if (!GeneralFunction.isNotEmpty(evMobile.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter mobile";
		} else if (!GeneralFunction.isNotEmpty(evAddress.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter address";
		} else if (!GeneralFunction.isNotEmpty(evCity.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter city.";

		} else if (!GeneralFunction.isNotEmpty(evZipCode.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter zipcode.";

		} else if (!GeneralFunction.isEmailValid(evEmail.getText().toString())) {
			isValidate = false;
			ValidateMsg = "Please enter valid email";

		}

		return isValidate;
	}

	public void ResetClick(View view) {

		evName.setText("");
		evMobile.setText("");
		evAddress.setText("");
		evCity.setText("");
		evZipCode.setText("");
		evEmail.setText("");

	}

	public void BookClick(View view) {
		// The && skips validation when offline, and the else validates again. For example, online
		// with an empty name shows "Please enter name", offline with a full form shows the
		// connection message, and offline with an invalid form shows the validation message first.
		if (cdObj.isConnectingToInternet() && ValidateControl()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();

		} else {
			if (!ValidateControl()) {
				GeneralFunction.DisplayMessage(customDialog, ValidateMsg);
			} else {
				GeneralFunction.IntenetConnectionMsg(customDialog);
			}
		}

	}

	/**
	 * Two phases that must run in this order. "OnProcess" stores the server reply in regId from
	 * the background thread, or leaves it empty when the call fails. Any other value runs on the
	 * UI thread, shows the thank-you dialog only when the reply is exactly "Registration
	 * Completed", and otherwise says that the registration failed.
	 */
	public void RegisterUser(String AsyncMethodType) {
		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		// ClientId is sent as the fixed value 7 with every request, alongside the token taken from
		// GlobalVar.
		parameters.put("ClientId", "7");
		parameters.put("FirstName", evName.getText().toString());
		parameters.put("Mobile", evMobile.getText().toString());
		parameters.put("address", evAddress.getText().toString());
		parameters.put("city", evCity.getText().toString());
		parameters.put("zipcode", evZipCode.getText().toString());
		parameters.put("Email", evEmail.getText().toString());
		parameters.put("iphonetokenid", GlobalVar.getTokenId());

		try {
			if (AsyncMethodType.equals("OnProcess")) {
				// Clearing regId first means a call that throws leaves it empty, so the result
				// phase reports failure instead of reusing an earlier reply.
				regId = "";
				regId = jWeb.getStringObject("RegisterUser",
						"http://tempuri.org/RegisterUser", parameters);
			} else {
				String msg = "Thank you for your request, we will get in touch with you soon";
				if (regId.equals("Registration Completed")) {
					customDialog.setMessage(msg);
					customDialog.show();
					customDialog.okButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									customDialog.dismiss();
									Intent objIntent = new Intent(
											RegistrationActivity.this,
											HomeActivity.class);
									startActivity(objIntent);

								}
							});

				} else {
					GeneralFunction.DisplayMessage(customDialog,
							"Registration failed, please try again");
				}

			}

		} catch (Exception objExeption) {
			Log.e(TAG, "RegisterUser", objExeption);
		}

	}

	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements
			DialogInterface.OnCancelListener {
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			// The HUD is cancelable and has this task as its cancel listener, so dismissing it by
			// the user calls onCancel.
			mProgressHUD = ProgressHUD.show(RegistrationActivity.this,
					"Connecting", true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				publishProgress("Connecting");
				// The sleeps only pace the progress messages; the network phase runs between them
				// on the worker thread.
				Thread.sleep(500);
				publishProgress("Loading...");
				RegisterUser("OnProcess");
				Thread.sleep(1000);
				publishProgress("Done");
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mProgressHUD.setMessage(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// The result phase runs on the UI thread, where it may show dialogs; a cancelled task
			// never reaches this method, so no result is shown.
			RegisterUser("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) interrupts the worker thread, which can end a pending sleep with
			// InterruptedException.
			this.cancel(true);
			mProgressHUD.dismiss();
		}
	}

}
