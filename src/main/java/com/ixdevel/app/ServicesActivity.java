/*
 * Shows one service at a time from a fetched list, paged with left and right arrows, with booking
 * and phone-call actions. onCreate wires the views through UIControlAssing, which starts
 * TimeConsumingTask when a connection exists. GetServices("OnProcess") stores the raw JSON in
 * jsArray in the background. GetServices("OnPost") then builds the parallel svName, svDescription
 * and svURL lists and calls LoadServiceData. index is the shared page cursor: 0 is the new-service
 * page and 1 onward are services; the arrow handlers move it and re-render, and the screen-size
 * methods reposition ll_Call and ll_Booking.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.general.ImageLoader;
import com.ixdevel.general.JSONParser;
import com.ixdevel.general.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesActivity extends Activity {

	Button btnBook;
	TextView txtTitle, txtDesc, txtScheme1, txtScheme2, txtScheme3, txtScheme4,
			txtScheme5, txtScheme6;
	LinearLayout ll_Service, ll_Booking, ll_New_Call, ll_Call;
	RelativeLayout ll_TableLayout;
	ImageView imgLeftArrow, imgRightArrow, imgService;
	Context mContext;
	/**
	 * Holds only the size bits of the screen layout, so it compares against constants such as
	 * Configuration.SCREENLAYOUT_SIZE_LARGE.
	 */
	int screenSize;
	/**
	 * Page cursor into the parallel sv lists; 0 is the new-service page and svName.size() - 1 the
	 * last service.
	 */
	int index = 0;
	String TAG = "ServicesActivity";
	/**
	 * svName, svDescription and svURL are filled together, so one index selects the title,
	 * description and image URL of the same service.
	 */
	ArrayList<String> svName = new ArrayList<String>();
	ArrayList<String> svDescription = new ArrayList<String>();
	ArrayList<String> svURL = new ArrayList<String>();
	ArrayList<Bitmap> svImage = new ArrayList<Bitmap>();

	ImageButton imgBtnBook;
	RelativeLayout RL_ButtonSingle, RL_ButtonBoth;

	CustomDialog customDialog;
	JSONArray jsArray;
	ConnectionDetector cdObj;

	public ImageLoader imageLoader;

	TableRow tblRow1, tblRow2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_service);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		screenSize = getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK;
		
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Corner Mart");
		imageLoader = new ImageLoader(getApplicationContext());
		// Called after customDialog and imageLoader are created, since it may show the dialog or
		// start the task whose result uses imageLoader.
		UIControlAssing();
		

	}

	public void UIControlAssing() {
		txtTitle = (TextView) findViewById(R.id.txt_servicetitle);
		txtDesc = (TextView) findViewById(R.id.txt_description1);
		ll_Booking = (LinearLayout) findViewById(R.id.Layout_booking);
		ll_Call = (LinearLayout) findViewById(R.id.Layout_Call);
		ll_New_Call = (LinearLayout) findViewById(R.id.Layout_New_Call);
		ll_Service = (LinearLayout) findViewById(R.id.centerlayout);
		ll_TableLayout = (RelativeLayout) findViewById(R.id.centerTable);
		ll_TableLayout.setVisibility(View.GONE);
		ll_New_Call.setVisibility(View.GONE);
		btnBook = (Button) findViewById(R.id.btnBook);
		RL_ButtonSingle = (RelativeLayout) findViewById(R.id.ButtonsSingle);
		RL_ButtonBoth = (RelativeLayout) findViewById(R.id.ButtonsBoth);
		RL_ButtonSingle.setVisibility(View.GONE);
		RL_ButtonBoth.setVisibility(View.GONE);
		imgBtnBook = (ImageButton) findViewById(R.id.imgBtnBook);
		imgLeftArrow = (ImageView) findViewById(R.id.img_Left);
		imgRightArrow = (ImageView) findViewById(R.id.img_Right);
		imgService = (ImageView) findViewById(R.id.img_serviceimage1);
		btnBook.setClickable(true);
		imgBtnBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BookingClick();
				
			}
		});
		btnBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BookingClick();
				
			}
		});
		if (cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}

	}

	/**
	 * CLEAR_TOP finishes the activities above an existing HomeActivity, and SINGLE_TOP reuses that
	 * instance instead of creating another.
	 */
	public void BackClick(View view) {
		startActivity(new Intent(this, HomeActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	/**
	 * Brings the HomeActivity below to the front, closing this activity, instead of adding a new
	 * one.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomeActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	/**
	 * Has no bounds check of its own; the left arrow is hidden at index 0, which keeps the cursor
	 * from going negative through the UI.
	 */
	public void imgLeftClick(View view) {
		index = index - 1;
		LoadServiceData();
	}

	/**
	 * The right arrow is hidden at the last index, which keeps the cursor inside the lists through
	 * the UI.
	 */
	public void imgRightClick(View view) {
		index = index + 1;
		LoadServiceData();
	}

	public void NewCallClick(View view) {
		// Dials only when the SIM is ready. ACTION_CALL places the call directly, so a missing
		// call permission surfaces as an exception that is caught and logged.
		if (isTelephonyEnabled()) {
			try {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + GlobalVar.getPhone()));
				startActivity(callIntent);
			} catch (Exception ex) {
				Log.e(TAG, "CallClick", ex);
			}
		} else {
			GeneralFunction.DisplayMessage(customDialog,
					"Your Phone Have No Service Provider");
		}
	}

	/**
	 * Same flow and number as NewCallClick, reached from a different layout.
	 */
	public void CallClick(View view) {
		if (isTelephonyEnabled()) {
			try {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + GlobalVar.getPhone()));
				startActivity(callIntent);
			} catch (Exception ex) {
				Log.e(TAG, "CallClick", ex);
			}
		} else {
			GeneralFunction.DisplayMessage(customDialog,
					"Your Phone Have No Service Provider");
		}
	}

	/**
	 * Both the image button and the text button route here.
	 */
	public void BookingClick() {

		startActivity(new Intent(this, BookActivity.class));
	}

	public void GiftClick() {

		startActivity(new Intent(this, BookActivity.class));
	}

	/**
	 * Renders the page at index: above 0 shows that service, otherwise the new-service page; the
	 * arrow visibility is then set from index. Any exception, such as an index outside the lists,
	 * is logged and the screen keeps its partial state.
	 */
	public void LoadServiceData() {
		try {
			if (index > 0) {
				ll_Service.setVisibility(View.VISIBLE);
				ll_Call.setVisibility(View.VISIBLE);
				ll_New_Call.setVisibility(View.GONE);
				ll_TableLayout.setVisibility(View.GONE);

				txtTitle.setText(svName.get(index));
				// Checked in order with substring matching, so the first match wins; a title
				// matching none keeps the button rows and labels from the previously shown page.
				if (txtTitle.getText().toString().contains("Money Gram")) {
					RL_ButtonSingle.setVisibility(View.GONE);
					RL_ButtonBoth.setVisibility(View.VISIBLE);
					ll_Booking.setVisibility(View.VISIBLE);
					btnBook.setText("");
					imgBtnBook.setImageResource(R.drawable.gift);
					btnBook.setText(R.string.reg_dailyquto);
					btnBook.setClickable(true);
				}

				else if (txtTitle.getText().toString().contains("Call To Connect")) {
					RL_ButtonSingle.setVisibility(View.GONE);
					RL_ButtonBoth.setVisibility(View.VISIBLE);
					ll_Booking.setVisibility(View.VISIBLE);
					imgBtnBook.setImageResource(R.drawable.pencle);
					btnBook.setText(R.string.req_service);
					btnBook.setClickable(true);
				} else if (txtTitle.getText().toString().contains("Free Home Delivery")) {
					RL_ButtonSingle.setVisibility(View.GONE);
					RL_ButtonBoth.setVisibility(View.VISIBLE);
					ll_Booking.setVisibility(View.VISIBLE);
					btnBook.setText("");
					imgBtnBook.setImageResource(R.drawable.gift);
					btnBook.setText(R.string.req_delivery);
					btnBook.setClickable(true);
				} else if (txtTitle.getText().toString().contains("Buy a Gift")) {
					// The only case that shows the single-button row instead of the two-button
					// row.
					RL_ButtonSingle.setVisibility(View.VISIBLE);
					RL_ButtonBoth.setVisibility(View.GONE);
					btnBook.setText("");
					imgBtnBook.setImageResource(R.drawable.gift);
					btnBook.setText(R.string.req_delivery);
					btnBook.setClickable(true);
				}
				txtDesc.setText(svDescription.get(index));

				// Wrapped separately so a bad image URL still leaves the title and description
				// shown.
				try {

					imageLoader.DisplayImage(svURL.get(index).trim(), imgService);
				} catch (Exception e) {
					Log.i("Tage", e.getMessage());
				}

			}

			else {
				txtTitle.setText(R.string.new_sev_title);
				RL_ButtonSingle.setVisibility(View.GONE);
				RL_ButtonBoth.setVisibility(View.GONE);
				ll_Booking.setVisibility(View.GONE);
				ll_Call.setVisibility(View.GONE);
				ll_Service.setVisibility(View.GONE);
				ll_New_Call.setVisibility(View.VISIBLE);
				ll_TableLayout.setVisibility(View.VISIBLE);
			}

			// For example, with size 3 (placeholder plus two services), index 0 shows only the
			// right arrow, 1 shows both, and 2 shows only the left.
			if (index == 0) {
				imgLeftArrow.setVisibility(View.INVISIBLE);
				imgRightArrow.setVisibility(View.VISIBLE);
			} else if (index > 0 && index < (svName.size() - 1)) {
				imgLeftArrow.setVisibility(View.VISIBLE);
				imgRightArrow.setVisibility(View.VISIBLE);
			}

			else {
				imgLeftArrow.setVisibility(View.VISIBLE);
				imgRightArrow.setVisibility(View.INVISIBLE);
			}
		} catch (Exception ex) {

			Log.e(TAG, "LoadServiceData Error" + ex.toString());
		}

	}

	/**
	 * Centers ll_Call in its parent at 100 by 50; setLayoutParams with RelativeLayout params
	 * assumes ll_Call sits in a RelativeLayout.
	 */
	public void BigCenterScreen() {

		// Sizes are raw pixels, not dp.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 50);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ll_Call.setLayoutParams(params);

	}

	/**
	 * Same centering as BigCenterScreen, but narrower (90) and with a 1-pixel margin.
	 */
	public void SmallCenterScreen() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 50);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(1, 1, 1, 1);
		ll_Call.setLayoutParams(params);

	}

	/**
	 * Puts ll_Call at the parent's left and ll_Booking at its right, both vertically centered, 50
	 * pixels high with 10-pixel margins.
	 */
	public void BigScreen() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 50);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(10, 10, 10, 10);
		ll_Call.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 50);
		params1.setMargins(10, 10, 10, 10);
		params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		ll_Booking.setLayoutParams(params1);
	}

	/**
	 * Compact version of BigScreen: height 45, ll_Call 80 wide, 1-pixel margins.
	 */
	public void ShortScreen() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 45);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(1, 1, 1, 1);
		ll_Call.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 45);
		params1.setMargins(1, 1, 1, 1);
		params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		ll_Booking.setLayoutParams(params1);
	}

	/**
	 * Progress overlay around the two-phase load; cancelling the overlay cancels the task.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements
			DialogInterface.OnCancelListener {

		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(ServicesActivity.this, "Connecting",
					true, true, this);
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				publishProgress("Connecting");
				// Fixed delay so the "Connecting" message is visible before the fetch begins.
				Thread.sleep(500);
				publishProgress("Loading...");
				GetServices("OnProcess");
				publishProgress("Done");
			} catch (InterruptedException e) {
				e.printStackTrace();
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

			// Runs on the UI thread, where building the lists and the view updates in
			// LoadServiceData are allowed.
			GetServices("OnPost");
			mProgressHUD.dismiss();

			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			this.cancel(true);
			mProgressHUD.dismiss();

		}

	}

	/**
	 * "OnProcess" only stores the response in jsArray; any other value parses it and renders. If
	 * the fetch throws, jsArray stays null, the render call then throws and is logged, and
	 * LoadServiceData is not reached.
	 */
	public void GetServices(String AsyncMethodType) {

		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ClientId", "7");
		try {
			if (AsyncMethodType.equals("OnProcess")) {
				jsArray = jWeb.getJsonArray("GetServices", "http://tempuri.org/"
						+ "GetServices", parameters);
				

			} else {
				if (!jsArray.equals("") && jsArray.length() > 0) {
					// Index 0 is reserved for the "new service" page
					svName.add("");
					svDescription.add("");
					svURL.add("");
					// The pass with i equal to the length is filtered by the inner check, so
					// exactly one entry per JSON object follows the placeholder; for example, 3
					// objects give lists of size 4.
					for (int i = 0; i < jsArray.length() + 1; i++) {
						if (i < jsArray.length()) {
							JSONObject js = jsArray.getJSONObject(i);
							svName.add(js.getString("ServiceName"));
							svDescription.add(js.getString("ServiceDescription"));

							// Only spaces are escaped to %20 so the photo file name forms part of
							// a usable URL; other characters pass through unchanged.
							svURL.add("http://www.media.example/ImageFramework/"
									+ js.getString("ServicePhoto").replace(" ", "%20"));

						}
					}
					// index is still 0 at this point, so the first render is the new-service page.
					LoadServiceData();

				}

			}
		} catch (Exception ex) {
			Log.e(TAG, "InsertOrder", ex);
		}

	}

	/**
	 * Returns true only for SIM_STATE_READY; an absent, locked or unknown SIM, or no telephony
	 * service, gives false.
	 */
	private boolean isTelephonyEnabled() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY)
				return true;
		}
		return false;
	}

}
