/*
 * Tests the More list: its rows and icons, the screen or intent each row opens, the shop map, and
 * the messages shown when a row can't act. Setup loads home and waits for the contact fetch so the
 * shared GlobalVar values exist, then opens More through home's intent. tapFor() finds a row by
 * its string and returns the intent it started. tap() also checks the target class and builds that
 * screen.
 */
package com.ixdevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.stub.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	final ShopServer server = Stub.server;
	MoreListActivity more;
	ListView list;

	@Before
	public void homeLoadedThenMore() {
		// Home must finish its contact task first, because the address, phone, hours and map
		// coordinates that the rows use come from it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Stub.awaitTask();
		home.MoreClick(null);
		more = Robolectric.buildActivity(MoreListActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		list = more.getListView();
	}

	/** Taps the row with the given text and returns the activity that it opens, started. */
	<T extends Activity> T tap(int text, Class<T> screen) {
		// Fails if the tapped row opened a different screen. The returned activity is built from
		// the very intent the row started, extras included.
		Intent opened = tapFor(text);
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(screen, opened).setup().get();
	}

	Intent tapFor(int text) {
		String title = more.getString(text);
		// Clicks every row whose item equals the title. The method returns null when the row
		// showed a message instead of starting anything, as in the SIM and offline cases.
		for (int i = 0; i < list.getCount(); i++)
			if (title.equals(list.getItemAtPosition(i)))
				shadowOf(list).performItemClick(i);
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void moreRowsOpenTheirScreensWithTheContactRecord() {
		// rows and icons are parallel arrays in list order: row i must show the title of rows[i]
		// and the drawable icons[i].
		int[] rows = { R.string.mwhatnew, R.string.mregister, R.string.maboutus, R.string.mlikeusfb,
				R.string.mtweet, R.string.mcallus, R.string.mtradinghours, R.string.mdirection, R.string.mterms,
				R.string.mdeveloperinfo };
		int[] icons = { R.drawable.new_color, R.drawable.register_icon_color, R.drawable.info_color,
				R.drawable.facebook_color, R.drawable.twitter_clolor, R.drawable.phone_color,
				R.drawable.tradinghours_color, R.drawable.direction_color, R.drawable.terms_black, R.drawable.web_black };
		assertEquals(rows.length, list.getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(more.getString(rows[i]), ((TextView) row.findViewById(R.id.title)).getText().toString());
			// getCreatedFromResId tells which drawable resource the row's image was made from.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.list_image)).getDrawable())
					.getCreatedFromResId());
		}

		assertEquals(WhatsNewActivity.class.getName(), tapFor(R.string.mwhatnew).getComponent().getClassName());
		assertEquals(RegistrationActivity.class.getName(), tapFor(R.string.mregister).getComponent().getClassName());

		AboutUsActivity about = tap(R.string.maboutus, AboutUsActivity.class);
		assertEquals("India Xpress is your neighbourhood Indian grocery.", Stub.text(about, R.id.txttop));
		assertTrue(Stub.text(about, R.id.txtaboutus).startsWith(" We stock spices"));

		// Like Us opens the stored Facebook URL as the intent's data.
		assertEquals("http://www.facebook.example/indiaxpress", tapFor(R.string.mlikeusfb).getDataString());

		Intent call = tapFor(R.string.mcallus);
		// Call Us dials straight away with ACTION_CALL, using the phone number from the contact
		// record.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0298765432", call.getDataString());

		TradingHoursActivity hours = tap(R.string.mtradinghours, TradingHoursActivity.class);
		assertEquals("Mon-Fri 9am-8pm, Sat-Sun 10am-6pm", Stub.text(hours, R.id.tvHoursText));

		ContactActivity contact = tap(R.string.mdirection, ContactActivity.class);
		assertEquals("12 Station Street, Harris Park NSW 2150", Stub.text(contact, R.id.tvAddress));
		assertEquals("Mon-Fri 9am-8pm, Sat-Sun 10am-6pm", Stub.text(contact, R.id.tvOpenHours));
		assertEquals("Phone :0298765432", Stub.text(contact, R.id.tvPhone));
		// The website is set as a Spannable rather than a plain string, with the site itself as
		// its text.
		assertTrue(((TextView) contact.findViewById(R.id.tvWebSite)).getText() instanceof Spannable);
		assertEquals("http://www.indiaxpress.example", Stub.text(contact, R.id.tvWebSite));

		TermsActivity terms = tap(R.string.mterms, TermsActivity.class);
		assertTrue(Stub.text(terms, R.id.txtterms).startsWith("Deals are valid while stocks last."));

		WebViewActivity developer = tap(R.string.mdeveloperinfo, WebViewActivity.class);
		WebView web = developer.findViewById(R.id.webview01);
		assertEquals("http://www.ixdevel.example", shadowOf(web).getLastLoadedUrl());
		// The progress bar stays visible until the web client reports the page finished, and then
		// it is GONE.
		assertEquals(View.VISIBLE, developer.findViewById(R.id.progressBar1).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.ixdevel.example");
		assertEquals(View.GONE, developer.findViewById(R.id.progressBar1).getVisibility());

		more.BackClick(null);
		// Back leaves for the home screen.
		assertEquals(HomeActivity.class.getName(), Stub.startedClass(more));
	}

	@Test
	public void directionMapMarksTheShopAndViewsItOnMaps() {
		ContactActivity contact = tap(R.string.mdirection, ContactActivity.class);
		// The map button starts the map screen. That intent is reused at the end to build a second
		// map.
		contact.btnMapClick(null);
		Intent opened = shadowOf(contact).getNextStartedActivity();
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, opened).setup().get();
		GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The first marker sits at the stored shop coordinates, with the address as its snippet
		// and its info window already open, and the camera is centred on it.
		Marker marker = google.getMarkers().get(0);
		assertEquals(-33.8688, marker.getPosition().latitude, 1e-9);
		assertEquals(151.2093, marker.getPosition().longitude, 1e-9);
		assertEquals("India Xpress", marker.getTitle());
		assertEquals("12 Station Street, Harris Park NSW 2150", marker.getSnippet());
		assertTrue(marker.isInfoWindowShown());
		assertEquals(marker.getPosition(), google.getCamera().target);

		map.ViewOnClick(null);
		Intent view = shadowOf(map).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), view.getComponent().getClassName());
		// View on maps opens the in-app web view with the address as a query, spaces encoded as
		// %20 and the comma as %2C.
		assertEquals("https://maps.google.com/?q=12%20Station%20Street%2C%20Harris%20Park%20NSW%202150",
				view.getDataString());
		map.CloseMapClick(null);
		// Close finishes the map screen.
		assertTrue(map.isFinishing());

		// As when the app started offline: no location yet, so no marker.
		GlobalVar.setLat("");
		GlobalVar.setLng("");
		map = Robolectric.buildActivity(MapViewActivity.class, opened).setup().get();
		google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// With empty latitude and longitude, the map is built with no marker at all.
		assertTrue(google.getMarkers().isEmpty());
	}

	@Test
	public void callUsWithoutSimSaysNoProvider() {
		// With no SIM, the call row shows a message instead of dialling.
		shadowOf((TelephonyManager) more.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		tapFor(R.string.mcallus);
		assertEquals("Your Phone Have No Service Provider", Stub.message());
	}

	@Test
	public void webRowsSayWhenOfflineOrWithoutUrl() {
		// An empty Facebook URL makes the Like Us row report that it was not found.
		GlobalVar.setFbUrl("");
		tapFor(R.string.mlikeusfb);
		assertEquals("Facebook Url Not Found.", Stub.message());

		shadowOf((ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Offline, the developer-info row reports no connection instead of opening the web view.
		tapFor(R.string.mdeveloperinfo);
		assertEquals("Internet Connection Requied", Stub.message());
	}
}
