/*
 * Handles GCM callbacks. onRegistered saves the registration id to preferences and to GlobalVar.
 * onMessage stores a non-null "message" extra in GlobalVar and posts it as a notification that
 * opens HomeActivity.
 */
package com.ixdevel.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.ixdevel.general.GlobalVar;

/**
 * Receives GCM's registration id and push messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * The id is stored, so the next start reuses it instead of registering again.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		GlobalVar.setMyStringPref(context, "gcm_reg", registrationId);
		GlobalVar.setTokenId(registrationId);
	}

	/**
	 * The message is kept for HomeActivity to show once, and is posted as a notification.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		// A push without a "message" extra is ignored: nothing is stored or shown.
		if (message == null)
			return;
		GlobalVar.setNotificationMsg(message);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not add a second one, so this can run
		// for every message.
		manager.createNotificationChannel(new NotificationChannel("push",
				context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, HomeActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setContentIntent(open)
				.setAutoCancel(true).build();
		// The fixed id 0 makes each new message replace the previous notification instead of
		// adding another.
		manager.notify(0, notification);
	}
}
