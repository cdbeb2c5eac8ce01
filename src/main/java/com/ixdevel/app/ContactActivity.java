/*
 * Shows the contact details already stored in GlobalVar: address, trading hours, phone and
 * website. HomeActivity's GetContactDetail fills these values. The map button opens
 * MapViewActivity only when a connection is available. Otherwise the shared dialog shows the
 * standard connection message.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;

public class ContactActivity extends Activity {
	Context mContext;
	CustomDialog customDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_contact);
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		// The dialog is created and titled once here and reused for the offline message in
		// btnMapClick.
		customDialog.setTitle("India Xpress");

		UIControlAssign();
	}

	TextView tvAddress, tvOpenHours, tvPhone, tvWebSite;
	ConnectionDetector cdObj;

	/**
	 * Each field is written only when its value is non-empty, so missing values leave the layout's
	 * own text in place.
	 */
	public void UIControlAssign() {
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvOpenHours = (TextView) findViewById(R.id.tvOpenHours);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvWebSite = (TextView) findViewById(R.id.tvWebSite);

		if (GeneralFunction.isNotEmpty(GlobalVar.getAddress()))
			tvAddress.setText(GlobalVar.getAddress());

		if (GeneralFunction.isNotEmpty(GlobalVar.getTradingHours()))
			tvOpenHours.setText(GlobalVar.getTradingHours());

		if (GeneralFunction.isNotEmpty(GlobalVar.getPhone())) {
			tvPhone.setText("Phone :" + GlobalVar.getPhone());
			// The cast requires the TextView to store its text as a Spannable. If it does not, the
			// cast throws a ClassCastException.
			GeneralFunction.removeUnderlines((Spannable) tvPhone.getText());
		}
		if (GeneralFunction.isNotEmpty(GlobalVar.getWebUrl())) {
			// The URL string is parsed as HTML, so any markup in it becomes styled spans rather
			// than literal tags.
			tvWebSite.setText(Html.fromHtml(GlobalVar.getWebUrl()));
			GeneralFunction.removeUnderlines((Spannable) tvWebSite.getText());
		}

	}

	/**
	 * Checks the connection at click time, not in onCreate.
	 */
	public void btnMapClick(View v) {
		if (cdObj.isConnectingToInternet()) {
			Intent launchActivity = new Intent(mContext, MapViewActivity.class);
			startActivity(launchActivity);
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

}
