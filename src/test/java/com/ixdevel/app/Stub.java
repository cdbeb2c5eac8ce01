/*
 * Shared helpers for the Robolectric tests. They start one stub server per JVM when the class is
 * first used, and wait for the app's background work by pumping the main looper. They can also
 * make the service unreachable for a block of steps and read back the latest message dialog,
 * started activity or text field.
 */
package com.ixdevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ixdevel.general.ProgressHUD;
import com.ixdevel.stub.ShopServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** The stub server that every test's JVM goes through, and waits on the app's work. */
final class Stub {
	static final ShopServer server;
	static {
		try {
			server = ShopServer.start("stubs/data/shop.json");
		} catch (Exception e) {
			// A failed start becomes an unchecked error, so the class fails to initialise and
			// every test touching Stub fails rather than running without a server.
			throw new IllegalStateException(e);
		}
	}

	static void waitFor(BooleanSupplier done) {
		// 20 second deadline. The condition is checked before each round of idling, so one that
		// already holds returns at once.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Idling the main looper runs work posted to it, and the 20 ms sleep gives other
			// threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the steps with the web service unreachable, as when the connection drops. */
	static void unreachable(Runnable steps) {
		String port = System.getProperty("http.proxyPort");
		// Port 1 replaces the proxy port so that HTTP requests routed through that proxy fail. The
		// finally block puts the earlier port back even when the steps throw.
		System.setProperty("http.proxyPort", "1");
		try {
			steps.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Waits until the latest task, the one whose progress HUD was shown last, is done. */
	static void awaitTask() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog backwards, so the HUD of the latest task is chosen even
		// if older HUDs were shown. If that HUD has already closed, the method returns at once.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i) instanceof ProgressHUD) {
				Dialog hud = shown.get(i);
				waitFor(() -> !hud.isShowing());
				return;
			}
		// Calling it when no HUD was ever shown is treated as a test error.
		throw new AssertionError("no task ran");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The class of the next activity that a screen started. */
	static String startedClass(Activity a) {
		// Consumes that intent from the activity's queue, so a second call returns the one started
		// after it.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The message of the latest dialog, if it is the app's showing message dialog. */
	static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog, when the latest one is closed, or when it has no
		// dialogMessage view.
		if (dialog == null || !dialog.isShowing())
			return null;
		TextView tv = dialog.findViewById(R.id.dialogMessage);
		return tv == null ? null : tv.getText().toString();
	}
}
