/*
 * A small progress dialog with a message, shown while a screen loads.
 */
package com.ixdevel.general;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.app.R;

/**
 * A small progress dialog with a message, shown while a screen loads.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	public void setMessage(CharSequence message) {
		// Works only after the content view is set. show() sets it first, so a HUD built with the
		// constructor alone has no message view to find.
		TextView txt = (TextView) findViewById(R.id.message);
		// A null or empty message hides the text line entirely.
		txt.setVisibility(message == null || message.length() == 0 ? View.GONE
				: View.VISIBLE);
		txt.setText(message);
	}

	public static ProgressHUD show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		dialog.setContentView(R.layout.progress_hud);
		dialog.setMessage(message);
		// A cancelable HUD lets the back key cancel it, and cancelling calls the listener. Both
		// screens pass their task, which then cancels itself.
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
