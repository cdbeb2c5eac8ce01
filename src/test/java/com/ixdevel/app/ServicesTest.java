/*
 * Tests the services pager, the service list, What's New and the image loader against the stub
 * data. Each screen is opened, its fetch task awaited, and then its rows, buttons and visibility
 * are checked. Images are awaited until a bitmap of the expected width arrives, since the stub's
 * images differ by width. Tests that swap in the empty data set rely on restoreData to put the
 * normal file back.
 */
package com.ixdevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevel.general.ImageLoader;
import com.ixdevel.stub.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	final ShopServer server = Stub.server;

	@After
	public void restoreData() throws Exception {
		server.load("stubs/data/shop.json");
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Polls until the view holds a bitmap of the given width; anything else keeps it waiting, and
	 * it fails after Stub's 20 second limit.
	 */
	static void awaitImage(ImageView view, int width) {
		Stub.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
	}

	@Test
	public void servicesPageThroughEachServiceWithItsButtonsAndImage() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.ServicesClick(null);
		Intent opened = shadowOf(home).getNextStartedActivity();
		ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class, opened).setup().get();
		Stub.awaitTask();

		// The first page is the New Services overview: the centre table is shown and the left
		// arrow is hidden.
		assertEquals("New Services", Stub.text(services, R.id.txt_servicetitle));
		assertEquals(View.VISIBLE, shown(services, R.id.centerTable));
		assertEquals(View.INVISIBLE, shown(services, R.id.img_Left));

		String[] titles = { "Money Gram Transfers", "Call To Connect", "Free Home Delivery", "Buy a Gift" };
		String[] buttons = { "Daily Quote", "Request Service", "Request Delivery", "Request Delivery" };
		int[] icons = { R.drawable.gift, R.drawable.pencle, R.drawable.gift, R.drawable.gift };
		ImageView image = services.findViewById(R.id.img_serviceimage1);
		// Each right tap moves to the next service. On the fourth, i = 3, the right arrow hides
		// and the single-button layout replaces the pair. Service i's image must be 40 + i pixels
		// wide, so i = 2 waits for 42.
		for (int i = 0; i < titles.length; i++) {
			services.imgRightClick(null);
			assertEquals(titles[i], Stub.text(services, R.id.txt_servicetitle));
			assertEquals(View.VISIBLE, shown(services, R.id.img_Left));
			assertEquals(i == 3 ? View.INVISIBLE : View.VISIBLE, shown(services, R.id.img_Right));
			assertEquals(i == 3 ? View.GONE : View.VISIBLE, shown(services, R.id.ButtonsBoth));
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, shown(services, R.id.ButtonsSingle));
			assertEquals(buttons[i], Stub.text(services, R.id.btnBook));
			assertEquals(icons[i], shadowOf(((ImageView) services.findViewById(R.id.imgBtnBook)).getDrawable())
					.getCreatedFromResId());
			awaitImage(image, 40 + i);
		}

		// Going left from the last service returns to the third, whose Request Delivery button
		// opens the booking form.
		services.imgLeftClick(null);
		assertEquals("Free Home Delivery", Stub.text(services, R.id.txt_servicetitle));
		((Button) services.findViewById(R.id.btnBook)).performClick();
		assertEquals(BookActivity.class.getName(), Stub.startedClass(services));
		services.BackClick(null);
		// Back leaves for the home screen.
		assertEquals(HomeActivity.class.getName(), Stub.startedClass(services));
	}

	@Test
	public void imageLoaderKeepsThePlaceholderWhenTheImageIsUnreachable() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new ImageLoader(RuntimeEnvironment.getApplication())
				.DisplayImage("http://www.media.example/ImageFramework/missing.png", view);
		assertEquals(R.drawable.noimage, shadowOf(view.getDrawable()).getCreatedFromResId());
		// A second of real time, followed by running the posted main-looper work, gives a late
		// result the chance to land before the second check.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.noimage, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void serviceListOpensTheTappedService() {
		// An explicit intent with no extras, as when the list is opened directly.
		Intent explicit = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class);
		ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class, explicit).setup().get();
		Stub.awaitTask();
		ListView lv = list.findViewById(R.id.serviceListView);
		assertEquals(4, lv.getAdapter().getCount());
		// Position 2 is the third service, whose id is 3.
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("Free Home Delivery", ((TextView) row.findViewById(R.id.txtServiceName)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.txtServiceId)).getText().toString());

		// Tapping it opens the services screen with that row's id and title as extras.
		shadowOf(lv).performItemClick(2);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(ServicesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("3", opened.getStringExtra("Id"));
		assertEquals("Free Home Delivery", opened.getStringExtra("Title"));
	}

	@Test
	public void whatsNewListsRowsWithTheirImages() {
		MoreListActivity more = Robolectric.buildActivity(MoreListActivity.class).setup().get();
		// What's New is opened through More's own handler, then built from the intent that handler
		// started.
		more.WhatsNewClick();
		Intent opened = shadowOf(more).getNextStartedActivity();
		WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class, opened).setup().get();
		Stub.awaitTask();
		ListView lv = whatsNew.findViewById(R.id.whatsnewListView);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Diwali sweets pre-orders open", ((TextView) row.findViewById(R.id.whatDesc)).getText().toString());
		assertEquals("12", ((TextView) row.findViewById(R.id.tvId)).getText().toString());
		// Row 1's image is the 45-pixel-wide stub image. With rows present, the no-record text is
		// GONE.
		awaitImage((ImageView) row.findViewById(R.id.iv_whatsnew), 45);
		assertEquals(View.GONE, shown(whatsNew, R.id.tv_whatsnew_norecord));
	}

	@Test
	public void emptyListsShowNoRecord() throws Exception {
		// With the empty data set neither list gets rows: the no-record text shows, and the
		// service list is left with no adapter at all.
		server.load("src/test/resources/empty.json");
		ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
		Stub.awaitTask();
		assertEquals(View.VISIBLE, shown(list, R.id.tv_services_norecord));
		assertNull(((ListView) list.findViewById(R.id.serviceListView)).getAdapter());

		WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
		Stub.awaitTask();
		assertEquals(View.VISIBLE, shown(whatsNew, R.id.tv_whatsnew_norecord));
	}
}
