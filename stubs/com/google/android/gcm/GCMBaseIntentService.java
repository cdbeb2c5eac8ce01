// Stand-in (stubs/): the GCM client library, a push service, not the real library.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's service: turns a REGISTRATION intent into onRegistered
 * and a RECEIVE intent into onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		// A REGISTRATION without registration_id is dropped here, where the library calls onError
		// or onUnregistered.
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)
				&& intent.getStringExtra("registration_id") != null)
			onRegistered(getApplicationContext(), intent.getStringExtra("registration_id"));
		else if ("com.google.android.c2dm.intent.RECEIVE".equals(action))
			onMessage(getApplicationContext(), intent);
	}
}
