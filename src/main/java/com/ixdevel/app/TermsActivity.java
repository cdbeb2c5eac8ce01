/*
 * Shows the terms text held in GlobalVar in the terms layout, keeping the layout's own text when
 * none has been set.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;

public class TermsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		TextView txtTerms = (TextView) findViewById(R.id.txtterms);
		// Text is set only when the terms are non-empty; otherwise the layout's own text stays.
		if (GeneralFunction.isNotEmpty(GlobalVar.getTerms()))
			txtTerms.setText(GlobalVar.getTerms());
	}
}
