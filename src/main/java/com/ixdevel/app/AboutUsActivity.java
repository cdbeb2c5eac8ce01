/*
 * Shows the stored about-us text, with its first sentence split into a separate top heading. Both
 * back paths open the more-options list as a new screen instead of finishing this one.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.general.GlobalVar;

public class AboutUsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		TextView aboutus = (TextView) findViewById(R.id.txtaboutus);

		final TextView startText = (TextView) findViewById(R.id.txttop);
		startText.measure(0, 0);
		// When the text is empty, both views keep the text from the layout.
		if(!GlobalVar.getAboutUs().equals(""))
		{
			// First sentence goes to the top text, the rest to the body
			String aboutText = GlobalVar.getAboutUs();
			// For "We cook. Since ages." the dot is at index 7, so the top gets "We cook." and the
			// body gets " Since ages.". With no dot, indexOf returns -1, so the top becomes empty
			// and the body gets the whole text.
			int sIndex = aboutText.indexOf(".");
			startText.setText(aboutText.substring(0, sIndex+1));
			try {
			    aboutus.setText(aboutText.substring(sIndex+1, aboutText.length()));
			    } catch (Exception e) {}
		}
	}
	public void BackClick(View v) {
		final Intent launchActivity = new Intent(this, MoreListActivity.class);
		startActivity(launchActivity);

	}
	@Override
	public void onBackPressed() {
		final Intent intent = new Intent(this, MoreListActivity.class);
		startActivity(intent);
	}
}
