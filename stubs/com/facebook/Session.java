// Stand-in (stubs/): the Facebook SDK 3, a sign-in service, not the real library.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 session (a sign-in service, not rebuilt here). openForPublish
 * starts Facebook's login activity for a result, as the SDK does; the session opens only when
 * onActivityResult brings that activity's RESULT_OK, and its callbacks hear each change.
 */
public class Session {
	static final int LOGIN_REQUEST_CODE = 64206;
	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private OpenRequest pendingRequest;

	/**
	 * The context is ignored here; the SDK's Session reads the app id from the manifest's
	 * metadata.
	 */
	Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void openForPublish(OpenRequest request) {
		pendingRequest = request;
		setState(SessionState.OPENING);
		request.activity.startActivityForResult(
				new Intent().setClassName(request.activity, "com.facebook.LoginActivity")
						.putExtra("permissions", request.permissions.toArray(new String[0]))
						.putExtra("login_behavior", request.loginBehavior.name()),
				LOGIN_REQUEST_CODE);
	}

	/**
	 * Only requestCode and resultCode decide the outcome here; currentActivity and data are
	 * ignored, where the SDK reads the login result and token from data.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode,
			int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE || pendingRequest == null)
			return false;
		setState(resultCode == Activity.RESULT_OK ? SessionState.OPENED
				: SessionState.CLOSED_LOGIN_FAILED);
		return true;
	}

	private void setState(SessionState newState) {
		state = newState;
		List<StatusCallback> listeners = new ArrayList<StatusCallback>(callbacks);
		if (pendingRequest != null && pendingRequest.callback != null)
			listeners.add(pendingRequest.callback);
		for (StatusCallback callback : listeners)
			callback.call(this, state, null);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static class OpenRequest {
		final Activity activity;
		SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
		StatusCallback callback;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			this.loginBehavior = loginBehavior;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}
}
