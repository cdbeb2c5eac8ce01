/*
 * The app's message dialog: a title, a message and an OK button that callers may rewire.
 */
package com.ixdevel.general;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevel.app.R;

/**
 * The app's message dialog: a title, a message and an OK button that callers may rewire.
 */
public class CustomDialog extends Dialog {
	TextView tvTitle, tvMessage;
	public Button okButton;

	public CustomDialog(Context context) {
		super(context);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customizedialog);
		tvTitle = (TextView) findViewById(R.id.dialogTitle);
		tvMessage = (TextView) findViewById(R.id.dialogMessage);
		okButton = (Button) findViewById(R.id.OkButton);
		// The default OK action only dismisses. GeneralFunction.DisplayMessage and BookActivity
		// replace this listener, and the last listener set wins.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes the layout's own title view, because the window's title bar is removed.
		tvTitle.setText(title);
	}

	public void setMessage(CharSequence message) {
		tvMessage.setText(message);
	}
}
