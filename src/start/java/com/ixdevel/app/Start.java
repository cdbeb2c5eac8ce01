/*
 * Launches the app under Robolectric the way the launcher would, after starting the stub shop
 * server, then prints what the home screen shows and the contact values it loaded. start() finds
 * the activity from the manifest's launcher intent and drives it to the resumed state. It then
 * pumps the main looper until the contact fetch has filled the trading hours. print() then walks
 * the visible view tree.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixdevel.general.GlobalVar;
import com.ixdevel.stub.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, not a test: with the stub server running, it launches the app as Android does,
 * through the launcher intent that the manifest declares, under Robolectric, and prints what the
 * home screen shows and the contact values it loaded.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dshop.data=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The data file comes from the shop.data system property and falls back to the bundled
		// shop.json, so one run can point the app at other stub data.
		ShopServer.start(System.getProperty("shop.data", "stubs/data/shop.json"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher component is turned into a class by name and checked to be an Activity, so
		// a launcher entry that is not an Activity fails here with ClassCastException.
		Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
		// Runs up to 500 rounds of idling the main looper and sleeping 20 ms, at least 10 seconds
		// in all. It stops as soon as the trading hours are non-empty, and if they never arrive it
		// still goes on to print whatever is on screen.
		for (int i = 0; i < 500 && GlobalVar.getTradingHours().isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		System.out.println("Started " + launcher.getComponent().getShortClassName() + "; the home screen shows:");
		print(activity.getWindow().getDecorView());
		System.out.println("Contact loaded: address: " + GlobalVar.getAddress() + "; phone: " + GlobalVar.getPhone()
				+ "; trading hours: " + GlobalVar.getTradingHours());
	}

	/**
	 * Skips any view that is not VISIBLE, together with its whole subtree. A ViewFlipper is
	 * summarised without descending into its slides, and any TextView, a Button included, prints
	 * its class name and text. Other groups recurse, so image-only leaves print nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof ViewFlipper)
			System.out.println("  slideshow: " + ((ViewFlipper) view).getChildCount() + " slides, flipping "
					+ ((ViewFlipper) view).isFlipping());
		else if (view instanceof TextView)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
