/*
 * Static helpers shared by the screens. There are field checks used by validation, a message popup
 * built on CustomDialog, a span rewriter for link text, and the Facebook feed dialog that
 * publishes the deal stored in GlobalVar's share fields.
 */
package com.ixdevel.general;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

/**
 * Checks and messages shared by the screens.
 */
public class GeneralFunction {

	public static boolean isNotEmpty(String value) {
		// Trims first, so null, "" and "   " all count as empty.
		return value != null && value.trim().length() > 0;
	}

	/**
	 * Null fails the check, and so does any text that does not match the whole
	 * Patterns.EMAIL_ADDRESS pattern, including "".
	 */
	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void DisplayMessage(final CustomDialog customDialog,
			String message) {
		customDialog.setMessage(message);
		customDialog.show();
		// Set again on every call, replacing whatever listener an earlier caller put on the shared
		// dialog, such as BookActivity's navigate-home action.
		customDialog.okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}

	public static void IntenetConnectionMsg(CustomDialog customDialog) {
		DisplayMessage(customDialog, "Internet Connection Requied");
	}

	/**
	 * Replaces each link span with one drawn without an underline.
	 */
	public static void removeUnderlines(Spannable text) {
		// getSpans returns an array, so removing and adding spans inside the loop does not disturb
		// the iteration.
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			// Start and end are read before removeSpan, because a removed span no longer has a
			// position in the text.
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new URLSpan(span.getURL()) {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			}, start, end, 0);
		}
	}

	/**
	 * Opens Facebook's feed dialog for the deal being shared, and tells the outcome.
	 */
	public static void publishFeedDialog(Activity activity,
			final CustomDialog customDialog) {
		Bundle params = new Bundle();
		params.putString("name", GlobalVar.getShareTitle());
		params.putString("description", GlobalVar.getShareDesc());
		params.putString("link", GlobalVar.getFbUrl());
		WebDialog feedDialog = new WebDialog.FeedDialogBuilder(activity,
				Session.getActiveSession(), params).setOnCompleteListener(
				new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// There are three outcomes: an error means the dialog failed; a post_id
						// means the post was made; otherwise the user closed the dialog without
						// posting.
						if (error != null)
							DisplayMessage(customDialog, "Facebook sharing failed");
						else if (values.getString("post_id") != null)
							DisplayMessage(customDialog, "Deal shared on Facebook");
						else
							DisplayMessage(customDialog, "Sharing cancelled");
					}
				}).build();
		feedDialog.show();
	}
}
