/*
 * Tests the registration, loyalty sign-up and booking forms against the shared stub server. Each
 * test fills EditTexts by id, calls the form's submit handler, waits for the request task, then
 * reads the message dialog and what the stub recorded for the web method. The id arrays give the
 * fields in the order the forms check them and in the order the values are passed. Record counts
 * taken before and after a step show whether anything was sent. Failure paths reuse the same
 * screens with the service made unreachable.
 */
package com.ixdevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.stub.ShopServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	final ShopServer server = Stub.server;

	/**
	 * Pairs ids and values by index, so values must have at least as many entries as ids; any
	 * extra values are ignored.
	 */
	static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++)
			((EditText) a.findViewById(ids[i])).setText(values[i]);
	}

	/**
	 * Presses OK on the latest dialog, which must be the app's CustomDialog; any other dialog type
	 * fails with ClassCastException.
	 */
	static void pressOk() {
		((CustomDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
	}

	int count(String method) {
		// Records are grouped by web method name, and each record maps the sent field names to
		// their values. A method never called has no list, which counts as 0.
		List<Map<String, String>> records = server.records.get(method);
		return records == null ? 0 : records.size();
	}

	/**
	 * These arrays list each form's fields in the order the form checks them, which
	 * formsCheckFieldsInOrderAndSendNothingUntilValid depends on.
	 */
	static final int[] REGISTRATION = { R.id.evName, R.id.evMobile, R.id.evAddress, R.id.evCity, R.id.evZipCode,
			R.id.evEmail };
	static final int[] SIGNUP = { R.id.evName, R.id.evMobile, R.id.evEmail };
	static final int[] BOOKING = { R.id.evName, R.id.evMobile, R.id.evEmail, R.id.evDate, R.id.evTime,
			R.id.evComment };

	@Test
	public void registrationReachesTheStubAndThanks() {
		RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		fill(form, REGISTRATION, "Asha", "0412345678", "3 Wigram St", "Harris Park", "2150", "asha@mail.example");
		form.BookClick(null);
		Stub.awaitTask();
		assertEquals("Thank you for your request, we will get in touch with you soon", Stub.message());
		// The record just sent is the last RegisterUser record, found at count minus one, because
		// earlier tests in the same JVM may have added records too.
		Map<String, String> sent = server.records.get("RegisterUser").get(count("RegisterUser") - 1);
		assertEquals("Asha", sent.get("FirstName"));
		assertEquals("2150", sent.get("zipcode"));
		pressOk();
		// OK on the thank-you dialog returns to the home screen.
		assertEquals(HomeActivity.class.getName(), Stub.startedClass(form));

		// With the service unreachable, the same filled form reports failure instead of thanks.
		Stub.unreachable(() -> {
			form.BookClick(null);
			Stub.awaitTask();
		});
		assertEquals("Registration failed, please try again", Stub.message());

		form.ResetClick(null);
		for (int id : REGISTRATION)
			assertEquals("", Stub.text(form, id));
	}

	@Test
	public void formsCheckFieldsInOrderAndSendNothingUntilValid() {
		// This is the sum of all three methods' records before any submit, and it must be
		// unchanged after every rejected submit below.
		int sent = count("RegisterUser") + count("Signup") + count("InsertOrder");
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		String[] messages = { "Please enter name", "Please enter mobile", "Please enter address", "Please enter city.",
				"Please enter zipcode.", "Please enter valid email" };
		String[] valid = { "Asha", "0412345678", "3 Wigram St", "Harris Park", "2150", "asha@mail.example" };
		// Each round blanks one field, expects that field's message, then refills it, so the next
		// round reaches the next field. For example, at i = 2 the name and mobile are already
		// valid, so the address message must appear.
		for (int i = 0; i < REGISTRATION.length; i++) {
			fill(registration, new int[] { REGISTRATION[i] }, "");
			registration.BookClick(null);
			assertEquals(messages[i], Stub.message());
			fill(registration, new int[] { REGISTRATION[i] }, valid[i]);
		}
		// An email with nothing after the @ is still rejected as not valid.
		fill(registration, new int[] { R.id.evEmail }, "asha@");
		registration.BookClick(null);
		assertEquals("Please enter valid email", Stub.message());

		SignUpLoyaltyActivity signup = Robolectric.buildActivity(SignUpLoyaltyActivity.class).setup().get();
		fill(signup, SIGNUP, "Asha", "0412345678", "");
		signup.BookClick(null);
		// The sign-up form words its email check differently from registration.
		assertEquals("Please enter email", Stub.message());

		BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
		fill(book, BOOKING, "Asha", "0412345678", "asha@mail.example", "24/12/2026", "", "");
		book.BookClick(null);
		assertEquals("Please enter time", Stub.message());
		assertEquals(sent, count("RegisterUser") + count("Signup") + count("InsertOrder"));

		// Offline is set on the manager fetched from the booking screen, yet the registration
		// screen sees it, so the network state is shared across screens. With every field valid,
		// only the connection check is left, and the unchanged count shows it fails before
		// anything is sent.
		shadowOf((ConnectivityManager) book.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fill(registration, new int[] { R.id.evEmail }, "asha@mail.example");
		registration.BookClick(null);
		assertEquals("Internet Connection Requied", Stub.message());
		assertEquals(sent, count("RegisterUser") + count("Signup") + count("InsertOrder"));
	}

	@Test
	public void loyaltySignsUpOnceThenOpensTheCard() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Without a saved user id, the loyalty button opens sign-up.
		home.LoyaltyClick(null);
		assertEquals(SignUpLoyaltyActivity.class.getName(), Stub.startedClass(home));

		SignUpLoyaltyActivity signup = Robolectric.buildActivity(SignUpLoyaltyActivity.class).setup().get();
		fill(signup, SIGNUP, "Ravi", "0498765432", "ravi@mail.example");
		signup.BookClick(null);
		Stub.awaitTask();
		// Sign-up stores the id the service returned in the UserID preference; the test only
		// requires it to be all digits.
		String userId = GlobalVar.getMyStringPref(signup, "UserID");
		assertTrue(userId.matches("\\d+"));
		assertEquals("ravi@mail.example", server.records.get("Signup").get(count("Signup") - 1).get("Email"));
		assertTrue(Stub.message().contains("You are registered for our loyalty deals."));
		pressOk();
		// OK after sign-up goes straight to the loyalty card.
		assertEquals(LoyaltyCardActivity.class.getName(), Stub.startedClass(signup));
		Stub.unreachable(() -> {
			signup.BookClick(null);
			Stub.awaitTask();
		});
		assertEquals("Sign up failed, please try again", Stub.message());

		// Clicking again on the same home screen, now that UserID is saved, skips sign-up and
		// opens the card. The card then shows Member No. followed by that id.
		home.LoyaltyClick(null);
		assertEquals(LoyaltyCardActivity.class.getName(), Stub.startedClass(home));
		LoyaltyCardActivity card = Robolectric.buildActivity(LoyaltyCardActivity.class).setup().get();
		assertEquals("Member No. " + userId, Stub.text(card, R.id.versionText));
	}

	@Test
	public void bookingGetsABookingNumber() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.BookUsClick(null);
		assertEquals(BookActivity.class.getName(), Stub.startedClass(home));

		BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
		fill(book, BOOKING, "Asha", "0412345678", "asha@mail.example", "24/12/2026", "10:30", "Catering for 20");
		book.BookClick(null);
		Stub.awaitTask();
		// The booking number is whatever digits the stub returns, so only its form is checked.
		assertTrue(Stub.message().matches("Thank you for your booking. Your booking number is \\d+"));
		assertEquals("Catering for 20", server.records.get("InsertOrder").get(count("InsertOrder") - 1).get("Comment"));
		pressOk();
		assertEquals(HomeActivity.class.getName(), Stub.startedClass(book));
		Stub.unreachable(() -> {
			book.BookClick(null);
			Stub.awaitTask();
		});
		assertEquals("Booking failed, please try again", Stub.message());

		// Reset empties every booking field, the date and time included.
		book.ResetClick(null);
		for (int id : BOOKING)
			assertEquals("", Stub.text(book, id));
	}
}
