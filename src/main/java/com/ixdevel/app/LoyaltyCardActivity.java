/*
 * Shows the member number from the stored "UserID" preference. When none is stored,
 * getMyStringPref returns "", so the text reads "Member No. " with nothing after it.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixdevel.general.GlobalVar;

/**
 * The member's loyalty card, showing the UserID that sign-up stored.
 */
public class LoyaltyCardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loyaltycard);
		TextView tvMember = (TextView) findViewById(R.id.versionText);
		tvMember.setText("Member No. " + GlobalVar.getMyStringPref(this, "UserID"));
	}
}
