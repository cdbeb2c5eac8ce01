/*
 * Shows the trading hours text held in GlobalVar, with the soft keyboard kept hidden.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;

public class TradingHoursActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tradinghours);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		TextView tvHoursText = (TextView) findViewById(R.id.tvHoursText);
		// When the stored text fails isNotEmpty, the text view keeps whatever the layout gives it.
		if (GeneralFunction.isNotEmpty(GlobalVar.getTradingHours()))
			tvHoursText.setText(GlobalVar.getTradingHours());

	}
}
