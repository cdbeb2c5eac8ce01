// Stand-in (stubs/): the Facebook SDK 3, a sign-in service, not the real library.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK 3 web dialog (a sign-in service's page, not rebuilt here): it
 * keeps the feed parameters and the listener that Facebook's answer would reach.
 */
public class WebDialog extends Dialog {
	private final Bundle parameters;
	private final OnCompleteListener listener;

	/**
	 * No page loads here, unlike the SDK's dialog.
	 */
	WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
		super(context);
		this.parameters = parameters;
		this.listener = listener;
	}

	public Bundle getParameters() {
		return parameters;
	}

	public OnCompleteListener getOnCompleteListener() {
		return listener;
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		/**
		 * The session is ignored here; the SDK's builder reads its access token.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters, listener);
		}
	}
}
