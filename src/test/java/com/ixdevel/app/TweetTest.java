/*
 * Robolectric tests of the app's Twitter sharing, from the More list and from a deal row, run
 * against the ShopServer that Stub.server holds. Each test clicks the share control. Then
 * logInAndAwaitResult acts as the user: it finds the WebView inside the newest dialog, fetches the
 * authorize URL that WebView last loaded with redirects off, and passes the server's redirect
 * target to the page's WebViewClient. The app's outcome is read from Stub.message(), and the text
 * it posted is read from the server's tweets list.
 */
package com.ixdevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixdevel.stub.ShopServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TweetTest {
	/**
	 * This is a static field of Stub, so every test sees one server whose tweets list grows over
	 * the whole run; the tests therefore read its last element rather than a fixed index.
	 */
	final ShopServer server = Stub.server;

	/**
	 * Depth-first search of the view tree; returns the first WebView found, or null if there is
	 * none.
	 */
	static WebView webView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Signs in on Twitter's page in the login dialog, as the user would, and waits for the result. */
	static String logInAndAwaitResult() throws Exception {
		Stub.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& webView(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
		Dialog login = ShadowDialog.getLatestDialog();
		WebView page = webView(login.getWindow().getDecorView());
		// Redirects stay off so the server's 302 is read, not followed. If no other call has taken
		// a number, Location is the app's callback plus ?oauth_token=req1001&oauth_verifier=v1002.
		HttpURLConnection con = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		con.setInstanceFollowRedirects(false);
		String callback = con.getHeaderField("Location");
		// Delivers the callback as the page's own navigation would; the app's client must claim it
		// and close the dialog.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
		assertTrue(!login.isShowing());
		return awaitResult();
	}

	static String awaitResult() {
		Stub.waitFor(() -> Stub.message() != null);
		return Stub.message();
	}

	@Test
	public void moreTweetLogsInOncePostsAndFailsOnARefusedPost() throws Exception {
		MoreListActivity more = Robolectric.buildActivity(MoreListActivity.class).setup().get();
		ListView list = more.getListView();
		int row = 4;
		assertEquals(more.getString(R.string.mtweet), list.getItemAtPosition(row));
		shadowOf(list).performItemClick(row);
		assertEquals("Tweet Send Successfully", logInAndAwaitResult());
		String text = server.tweets.get(server.tweets.size() - 1);
		assertTrue(text.startsWith("Get the latest offers and deals for India Xpress"));

		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(list).performItemClick(row);
		// This time there is no sign-in, so the post must use the tokens from the first one. The
		// server answers 403 to a status it already holds, so its list must stay unchanged.
		assertEquals("Tweet Fail", awaitResult());
		assertEquals(text, server.tweets.get(server.tweets.size() - 1));
	}

	@Test
	public void dealTweetLogsInAndPostsTheDeal() throws Exception {
		DealsActivity deals = Robolectric.buildActivity(DealsActivity.class).setup().get();
		Stub.awaitTask();
		ListView list = deals.findViewById(R.id.dealsview_list_view);
		DealsAdapter adapter = (DealsAdapter) list.getAdapter();
		// Row 2's share button opens the adapter's popup pwindo, whose tw_button starts the
		// Twitter flow.
		adapter.getView(2, null, list).findViewById(R.id.btnShare).performClick();
		adapter.pwindo.getContentView().findViewById(R.id.tw_button).performClick();
		assertEquals("Tweet Send Successfully", logInAndAwaitResult());
		assertEquals("Two spice packs for $5 Download \"India Xpress\" app", server.tweets.get(server.tweets.size() - 1));
	}
}
