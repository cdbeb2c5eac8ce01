// Stand-in (stubs/): the GCM client library, a push service, not the real library.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the GCM client library (a push service, not rebuilt here). register sends the
 * registration request as the real client does; no GCM service answers it on this machine, so an
 * id arrives only as a REGISTRATION intent that a run delivers to GCMBroadcastReceiver.
 */
public final class GCMRegistrar {

	public static void checkDevice(Context context) {
		if (android.os.Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device must be at least API Level 8");
	}

	public static void checkManifest(Context context) {
		// Only the permission is checked here; the library also checks the manifest's receivers.
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	public static void register(Context context, String... senderIds) {
		// No "app" PendingIntent extra is added, unlike the library's request.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("sender", String.join(",", senderIds));
		context.startService(intent);
	}
}
