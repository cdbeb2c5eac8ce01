/*
 * Drives the deals screen from the home screen and checks its list rows and its sharing flows.
 * openDeals() opens deals through the intent the home screen started and waits for the deal fetch.
 * After that, row() builds row views from the adapter and share() drives the popup that a row's
 * Share button opens. Started intents and dialogs are read back through Robolectric shadows and
 * the stub's latest message dialog.
 */
package com.ixdevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.ixdevel.stub.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DealsTest {
	/**
	 * Reading Stub.server initialises the Stub class, which starts the shared stub server before
	 * any test here talks to it.
	 */
	final ShopServer server = Stub.server;
	DealsActivity deals;
	ListView list;
	DealsAdapter adapter;

	@Before
	public void openDeals() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.DealsClick(null);
		// Building the deals activity from the intent the home screen really started keeps any
		// extras home passes along. awaitTask then waits for the deal list to load before the
		// adapter is read.
		deals = Robolectric.buildActivity(DealsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Stub.awaitTask();
		list = deals.findViewById(R.id.dealsview_list_view);
		adapter = (DealsAdapter) list.getAdapter();
	}

	View row(int position) {
		// A null convertView makes the adapter inflate a fresh row on each call, so repeated calls
		// for one position give separate views bound to the same deal.
		return adapter.getView(position, null, list);
	}

	/** Taps Share on a deal, then a button of the sharing popup. */
	void share(int position, int button) {
		row(position).findViewById(R.id.btnShare).performClick();
		// The popup must be showing before its button is tapped. pwindo is held by the adapter,
		// not the row, so the button acts on the deal whose Share was tapped last.
		assertTrue(adapter.pwindo.isShowing());
		adapter.pwindo.getContentView().findViewById(button).performClick();
	}

	@Test
	public void dealsAreListedWithCheckInOnlyOnFacebookDeals() {
		// The stub data holds three deals. A row shows Check In only when its title mentions
		// facebook in any letter case, and every other row hides it with GONE.
		assertEquals(3, adapter.getCount());
		for (int i = 0; i < 3; i++) {
			String title = ((TextView) row(i).findViewById(R.id.txtTitle)).getText().toString();
			assertEquals(title.toLowerCase().contains("facebook") ? View.VISIBLE : View.GONE,
					row(i).findViewById(R.id.btnCheckIn).getVisibility());
		}
		assertEquals("This week only, limit two bags per customer.",
				((TextView) row(0).findViewById(R.id.txtDescription)).getText().toString());
	}

	@Test
	public void mailAndSmsCarryTheTappedDeal() {
		share(2, R.id.mail_button);
		// Mail goes through a chooser wrapping an ACTION_SEND intent, whose text starts with the
		// deal's title followed by a space and Download. The popup is closed afterwards.
		Intent chooser = shadowOf(deals).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Two spice packs for $5. Download"));
		assertFalse(adapter.pwindo.isShowing());

		share(0, R.id.msg_button);
		Intent sms = shadowOf(deals).getNextStartedActivity();
		// SMS goes to an empty smsto: address with the deal text in sms_body, so the user picks
		// the recipient.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("Basmati rice 10kg for $19.99 Download"));

		share(1, R.id.closebutton);
		// Close dismisses the popup.
		assertFalse(adapter.pwindo.isShowing());
	}

	@Test
	public void facebookLoginThenFeedDialogForTheDeal() {
		share(0, R.id.fb_button);
		// The first Facebook share starts the Facebook login activity for a result rather than
		// posting at once.
		Intent login = shadowOf(deals).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());

		// Returning RESULT_OK to that request is what opens the feed dialog. Its name joins the
		// title and Download with a full stop and a space, where mail and SMS use a bare space.
		shadowOf(deals).receiveResult(login, Activity.RESULT_OK, new Intent());
		WebDialog feed = (WebDialog) ShadowDialog.getLatestDialog();
		assertTrue(feed.isShowing());
		assertTrue(feed.getParameters().getString("name").startsWith("Basmati rice 10kg for $19.99. Download"));
		assertEquals("This week only, limit two bags per customer.", feed.getParameters().getString("description"));
		// A result bundle carrying a post_id counts as shared. The check-in below completes with
		// an empty bundle and counts as cancelled.
		Bundle posted = new Bundle();
		posted.putString("post_id", "1_2");
		feed.getOnCompleteListener().onComplete(posted, null);
		assertEquals("Deal shared on Facebook", Stub.message());

		// Row 1's title mentions facebook, so its Check In button is visible and opens its own
		// feed dialog with the check-in offer text.
		row(1).findViewById(R.id.btnCheckIn).performClick();
		WebDialog checkIn = (WebDialog) ShadowDialog.getLatestDialog();
		assertEquals("Check in at the store to get 10% off your basket.", checkIn.getParameters().getString("description"));
		checkIn.getOnCompleteListener().onComplete(new Bundle(), null);
		assertEquals("Sharing cancelled", Stub.message());
	}
}
