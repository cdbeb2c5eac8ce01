/*
 * Collects a name, mobile number and email, checks them, and sends a sign-up request on a
 * background task before showing the outcome. BookClick runs ValidateControl and the connectivity
 * check; on success TimeConsumingTask shows a progress HUD, calls RegisterUser("OnProcess") on the
 * worker thread to fill the shared regId field, then calls RegisterUser("OnPost") on the UI thread
 * to act on it. A non-empty, digits-only id is saved as the "UserID" preference and a dialog whose
 * OK button opens LoyaltyCardActivity is shown; any other id gives a failure message.
 * dispatchTouchEvent hides the keyboard when a tap ends outside the focused text field.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

public class SignUpLoyaltyActivity extends Activity {
    String TAG = "SignUpLoyaltyActivity";
    Context mContext;
    ConnectionDetector cdObj;
    CustomDialog customDialog;
    /**
     * Message for the first check that failed; ValidateControl writes it and BookClick shows it.
     */
    String ValidateMsg = "";
    EditText evName, evMobile, evEmail;
    /**
     * Written by the background step and read by the result step, so the two RegisterUser calls
     * must run in that order.
     */
    String regId = "";
    JSONArray durArray, serArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_loyalty);
        mContext = this;
        cdObj = new ConnectionDetector(mContext);
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Spice Market");
        UIControlAssign();
    }

    public void UIControlAssign() {
        evName = (EditText) findViewById(R.id.evName);
        evMobile = (EditText) findViewById(R.id.evMobile);
        evEmail = (EditText) findViewById(R.id.evEmail);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before the event is delivered, so the keyboard logic runs only when a text
        // field had focus at the moment of the touch.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the parent's coordinates so it can be compared
            // with getLeft and getRight; e.g. a field at screen x 100 with left 20 and a tap at
            // raw x 150 gives x = 150 + 20 - 100 = 70.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];
            // Only a release outside the field's bounds hides the keyboard; taps inside it leave
            // the keyboard open.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Stops at the first failing field, so ValidateMsg names only that one, and the email format
     * is tested only once the email is present.
     */
    public boolean ValidateControl() {
        // Check the required fields in order
        boolean isValidate = true;
        if (!GeneralFunction.isNotEmpty(evName.getText().toString())) {
            ValidateMsg = "Please enter name";
            isValidate = false;
        } else if (!GeneralFunction
                .isNotEmpty(evMobile.getText().toString())) {
            ValidateMsg = "Please enter mobile";
            isValidate = false;
        } else if (!GeneralFunction.isNotEmpty(evEmail.getText().toString())) {
            ValidateMsg = "Please enter email";
            isValidate = false;
        } else if (!GeneralFunction.isEmailValid(evEmail.getText().toString())) {
            ValidateMsg = "Please enter valid email";
            isValidate = false;
        }

        return isValidate;
    }

    public void ResetClick(View v) {
        evName.setText("");
        evMobile.setText("");
        evEmail.setText("");
    }

    /**
     * When offline the first test short-circuits before validating, and the second branch
     * validates instead; e.g. offline with an empty name shows "Please enter name", and only a
     * valid form while offline reaches the connection message.
     */
    public void BookClick(View v) {
        if (cdObj.isConnectingToInternet() && ValidateControl()) {

            TimeConsumingTask t = new TimeConsumingTask();
            t.execute();
        } else if (!ValidateControl()) {
            GeneralFunction.DisplayMessage(customDialog, ValidateMsg);
        } else {
            GeneralFunction.IntenetConnectionMsg(customDialog);

        }
    }

    /**
     * The HUD created in onPreExecute is shared by the later callbacks, and the task hands itself
     * to ProgressHUD.show as the cancel listener.
     */
    public class TimeConsumingTask extends AsyncTask<Void, String, Void>
            implements DialogInterface.OnCancelListener {
        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {

            this.mProgressHUD = ProgressHUD.show(SignUpLoyaltyActivity.this,
                    "Connecting", true, true, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Each message is passed to onProgressUpdate on the UI thread and shown in the
                // HUD.
                this.publishProgress("Connecting");
                Thread.sleep(500);
                this.publishProgress("Loading...");
                // The network request runs here, off the UI thread, between fixed pauses of 500
                // and 1000 milliseconds.
                RegisterUser("OnProcess");
                Thread.sleep(1000);
                this.publishProgress("Done");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            this.mProgressHUD.setMessage(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the background step, so regId already holds the
            // service's answer when the dialog is built.
            RegisterUser("OnPost");
            this.mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so no
            // result dialog appears.
            this.cancel(true);
            this.mProgressHUD.dismiss();
        }

    }

    /**
     * Both phases build the same parameter map from the text fields, but only "OnProcess" sends
     * it; any other value is treated as the result phase.
     */
    public void RegisterUser(String AsyncMethodType) {
        JSONParser jWeb = new JSONParser();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("ClientId", "7");
        parameters.put("FirstName", evName.getText().toString());
        parameters.put("Mobile", evMobile.getText().toString());
        parameters.put("Email", evEmail.getText().toString());
        parameters.put("iphonetokenid", "");
        parameters.put("androidtokenid", GlobalVar.getTokenId());
        parameters.put("UserId", GlobalVar.getTokenUserID());
        try {
            if (AsyncMethodType.equals("OnProcess")) {
                // Clearing first means an id from an earlier tap cannot reach the result step if
                // this request throws.
                regId = "";
                regId = jWeb.getStringObject("Signup",
                        "http://tempuri.org/Signup", parameters);
                System.out.println("regId" + regId);
            } else {
                // An empty id counts as digits only, so it is excluded
                if (!TextUtils.isEmpty(regId) && TextUtils.isDigitsOnly(regId)) {
                    String msg = "<b> You are registered for our loyalty deals. </b>Thank you for shopping with us";
                    // The id is saved before the dialog is shown, so it is stored even if the user
                    // never presses OK.
                    GlobalVar.setMyStringPref(mContext, "UserID", regId);
                    customDialog.setMessage(Html.fromHtml(msg));
                    customDialog.show();
                    // The listener is set after show; pressing OK dismisses the dialog and opens
                    // the loyalty card screen while this activity stays on the back stack.
                    customDialog.okButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    startActivity(new Intent(
                                            SignUpLoyaltyActivity.this,
                                            LoyaltyCardActivity.class));
                                }
                            });
                } else {
                    GeneralFunction.DisplayMessage(customDialog,
                            "Sign up failed, please try again");
                }
            }
        } catch (Exception ex) {
            // A failed request leaves regId empty, so the result step says that the sign-up
            // failed. A failure of the dialog is only logged.
            Log.e(TAG, "RegisterUser", ex);
        }
    }
}
