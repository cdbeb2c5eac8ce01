/*
 * Checks the home screen's start-up: the contact fetch that fills GlobalVar, the slideshow, GCM
 * registration and push messages. launch() starts home with the manifest's launcher intent.
 * deliver() plays a GCM broadcast through the receiver and then runs the service it started, so
 * push state exists before home is launched.
 */
package com.ixdevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ViewFlipper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.stub.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	final ShopServer server = Stub.server;
	Application app = RuntimeEnvironment.getApplication();

	HomeActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Uses the manifest's launcher intent so that home starts with the same action and
		// categories as a real launch.
		return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
	}

	@Test
	public void homeLoadsContactAndRegistersForPush() {
		HomeActivity home = launch();
		// Waits for the contact task, after which the address, phone and trading hours come from
		// the stub data.
		Stub.awaitTask();
		assertEquals("12 Station Street, Harris Park NSW 2150", GlobalVar.getAddress());
		assertEquals("0298765432", GlobalVar.getPhone());
		assertEquals("Mon-Fri 9am-8pm, Sat-Sun 10am-6pm", GlobalVar.getTradingHours());
		assertTrue(((ViewFlipper) home.findViewById(R.id.mainflipper)).isFlipping());
		// With no token stored yet, home starts the GCM REGISTER service.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		home.CallUsClick(null);
		// Call Us dials the phone number loaded from the contact record.
		assertEquals("tel:0298765432", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void failedContactFetchIsReported() throws Exception {
		// The server is shared by every test, so the normal file is loaded again in finally, even
		// when an assertion fails.
		server.load("src/test/resources/empty.json");
		try {
			launch();
			Stub.awaitTask();
			assertEquals("Contact details could not be loaded", Stub.message());
		} finally {
			server.load("stubs/data/shop.json");
		}
	}

	@Test
	public void offlineHomeShowsNoInternet() {
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		launch();
		// The offline message is shown during launch itself, with no task to wait for.
		assertEquals("Internet Connection Requied", Stub.message());
	}

	@Test
	public void pushReachesHomeOnceAndIdIsReused() {
		// The registration id and a message are both delivered before home starts.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Mangoes are in"));

		launch();
		// The pending message is shown as soon as home launches.
		assertEquals("Mangoes are in", Stub.message());
		Stub.awaitTask();
		assertEquals("reg-42", GlobalVar.getTokenId());
		// The saved registration id is reused, so no new REGISTER service is started.
		assertNull(shadowOf(app).getNextStartedService());

		launch();
		Stub.awaitTask();
		// A second launch shows no message, so each push is shown only once.
		assertNull(Stub.message());
	}

	/** As GCM does: a broadcast to the manifest's receiver, which starts the app's service. */
	void deliver(Intent intent) {
		Intent target = intent.setPackage(app.getPackageName());
		// Exactly one receiver in the manifest must accept the intent once it is limited to the
		// app's package.
		assertEquals(1, app.getPackageManager().queryBroadcastReceivers(target, 0).size());
		new GCMBroadcastReceiver().onReceive(app, target);
		Intent started = shadowOf(app).getNextStartedService();
		// Runs the started GCMIntentService on this thread, so its work is done by the time
		// deliver returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}
}
