/*
 * Binds deal rows, each with a title, a description, a share button and a check-in button shown
 * only for Facebook-related deals. A share click writes the chosen deal's texts into adapter
 * fields and GlobalVar, then opens a bottom popup. The popup's Facebook, Twitter, email and SMS
 * buttons read those fields, so they always act on the last deal whose button was clicked. Twitter
 * posts run on a worker thread, and mHandler reports the result in a dialog. Facebook actions go
 * through CheckFaceBookSession, which opens, uses or replaces the active session.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.GeneralFunction;
import com.ixdevel.general.GlobalVar;
import com.ixdevel.general.RowItem;
import com.ixdevel.general.TwitterApp;

import java.util.ArrayList;
import java.util.List;

public class DealsAdapter extends ArrayAdapter<RowItem> {
    String TAG = "Deal Adapter";
    Activity activity;
    Context context;
    Bitmap bitmap;
    String response;
    CustomDialog customDialog;
    ConnectionDetector cdObj;
    // For sharing
    public PopupWindow pwindo;

    // For Facebook
    String video;
    String DialogType;

    // For Twitter
    private TwitterApp mTwitter;
    String tweetDealText;
    /**
     * This is a private copy taken in the constructor. The click handlers index into it, so later
     * changes made through the adapter's own methods are not seen here.
     */
    private ArrayList<RowItem> items;
    int resource;
    String dealTitle, dealDesc;
    String textMsg;

    public DealsAdapter(Context context, Activity activity, int resourceId,
	    List<RowItem> items) {
	super(context, resourceId, items);
	this.activity = activity;
	this.context = context;
	this.items = new ArrayList<RowItem>();
	this.items.addAll(items);
	this.resource = resourceId;
	cdObj = new ConnectionDetector(context);
	customDialog = new CustomDialog(context);
	customDialog.setTitle("India Xpress");
	mTwitter = new TwitterApp(context, "YOUR_TWITTER_CONSUMER_KEY",
		"YOUR_TWITTER_CONSUMER_SECRET");
	// The listener lets a completed Twitter authorization post the pending tweetDealText right
	// away.
	mTwitter.setListener(mTwLoginDialogListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	RowItem rowItem = getItem(position);
	try {
	    ViewHolder holder = null;
	    LayoutInflater mInflater = (LayoutInflater) context
		    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

	    // A row is inflated only when no recycled view is offered. Its view lookups are cached in
	    // a ViewHolder stored as the row's tag.
	    if (convertView == null) {
		convertView = mInflater.inflate(R.layout.list_row_deals, null);

		holder = new ViewHolder();
		try {
		    holder.txtTitle = (TextView) convertView
			    .findViewById(R.id.txtTitle);
		    holder.txtDescription = (TextView) convertView
			    .findViewById(R.id.txtDescription);

		    holder.btnCheckIn = (Button) convertView
			    .findViewById(R.id.btnCheckIn);
		    holder.btnShare = (Button) convertView
			    .findViewById(R.id.btnShare);

		    convertView.setTag(holder);
		} catch (Exception ex) {
		    return convertView;
		}
	    } else
		holder = (ViewHolder) convertView.getTag();

	    // Recycled rows change position, so the current position is written into each button's tag
	    // on every bind. A click on row 3 reads tag 3 and uses items.get(3).
	    holder.btnShare.setTag(position);
	    holder.btnCheckIn.setTag(position);

	    holder.txtTitle.setText(rowItem.getTitle());
	    holder.txtDescription.setText(rowItem.getDescription());

	    // The check is case-insensitive: a title such as "Like us on Facebook" shows the check-in
	    // button.
	    if (rowItem.getTitle().toLowerCase().contains("facebook"))
		holder.btnCheckIn.setVisibility(View.VISIBLE);
	    else
		holder.btnCheckIn.setVisibility(View.GONE);

	    /****
	     * Button Click Event
	     ******/

	    holder.btnShare.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    int index = Integer.parseInt(v.getTag().toString());

		    // Three texts are built for the different channels: a tweet, a Facebook title and the
		    // plain title used for SMS. They stay in the fields until the next click.
		    tweetDealText = items.get(index).getTitle() + " "
			    + "Download \"India Xpress\" app";
		    // For Facebook
		    dealTitle = items.get(index).getTitle() + ". "
			    + "Download India Xpress app from App Store or google play to get the benefit.";
		    textMsg = items.get(index).getTitle();
		    dealDesc = items.get(index).getDescription();

		    GlobalVar.setShareTitle(dealTitle);
		    GlobalVar.setShareDesc(dealDesc);
		    DisplaySharingPopup(activity);
		}
	    });

	    // Check-in sets only dealTitle and dealDesc. tweetDealText and textMsg keep the values
	    // from the last share click.
	    holder.btnCheckIn.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		    int index = Integer.parseInt(v.getTag().toString());

		    dealTitle = items.get(index).getTitle() + ". "
			    + "Download India Xpress app from App Store or google play to get the benefit.";
		    dealDesc = items.get(index).getDescription();

		    GlobalVar.setShareTitle(dealTitle);
		    GlobalVar.setShareDesc(dealDesc);
		    try {
			CheckFaceBookSession();
		    } catch (Exception e) {

		    }

		}
	    });

	} catch (Exception ex) {

	}
	// If binding throws, the row is still returned, possibly with stale or empty content.
	return convertView;

    }

    /**
     * Each call creates a new focusable popup at full width, anchored to the bottom, and stores it
     * in pwindo. Every button handler dismisses whichever popup pwindo refers to.
     */
    public void DisplaySharingPopup(Activity a) {
	try {
	    LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.popview_sharing, null)
		    .findViewById(R.id.popup_element);

	    pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    pwindo.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

	    final Button btnClose = (Button) layout
		    .findViewById(R.id.closebutton);
	    final Button btnFB = (Button) layout.findViewById(R.id.fb_button);
	    final Button btnTW = (Button) layout.findViewById(R.id.tw_button);
	    final Button btnMail = (Button) layout.findViewById(R.id.mail_button);
	    final Button btnMsg = (Button) layout.findViewById(R.id.msg_button);

	    btnFB.setOnClickListener(fb_Listener);
	    btnTW.setOnClickListener(tw_Listener);

	    btnMail.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		    // The recipient list is empty and the subject is fixed. The body is dealTitle parsed
		    // as HTML. The chooser lets the user pick the mail app.
		    Intent emailIntent = new Intent(Intent.ACTION_SEND);
		    emailIntent.setType("plain/text");

		    String to[] = new String[] { "" };
		    emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
		    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "India Xpress");

		    String urlIntent = "<a href=\"\"></a>";

		    // put the deal title and link as the body
		    emailIntent.putExtra(Intent.EXTRA_TEXT,
			    Html.fromHtml(dealTitle + " " + urlIntent));

		    context
			    .startActivity(Intent.createChooser(emailIntent,
				    "Send mail..."));
		    pwindo.dismiss();
		}
	    });

	    btnMsg.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    sendSMS(v);
		    pwindo.dismiss();

		}
	    });

	    btnClose.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    pwindo.dismiss();
		}
	    });

	} catch (Exception e) {
	    Log.e(TAG, "Display Dialog" + e);
	}

    }

    /**
     * "smsto:" carries no number, so the user chooses the recipient. The body is textMsg, which
     * only a share click sets, plus a download line.
     */
    public void sendSMS(View v) {
	try {
	    Uri uri = Uri.parse("smsto:");
	    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
	    smsIntent.putExtra("sms_body",
		    textMsg
			    + " "
			    + "Download India Xpress app from App Store or google play to get the benefit.");
	    context.startActivity(smsIntent);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**************************** FaceBook Code **************************/

    public void CheckFaceBookSession() {
	// Three cases. A session that is neither opened nor closed is opened for publishing with
	// publish_stream, with single sign-on suppressed. An opened session goes straight to the feed
	// dialog. A closed session is replaced by a fresh active session, and nothing is published on
	// that click. A null active session ends in the catch with no action.
	Session session;
	try {
	    session = Session.getActiveSession();
	    // The share flag is set before the branch, so it is set in all three cases.
	    GlobalVar.setIsShare(true);
	    if (!session.isOpened() && !session.isClosed()) {

		Session.OpenRequest op = new Session.OpenRequest(
			(Activity) context);
		op.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
		op.setCallback(null);
		List<String> permissions = new ArrayList<String>();
		permissions.add("publish_stream");
		op.setPermissions(permissions);
		session.openForPublish(op);

	    } else {
		if (!session.isClosed() && session.isOpened()) {
		    GeneralFunction.publishFeedDialog(activity, customDialog);
		} else {
		    Session s = new Session.Builder(context).build();
		    Session.setActiveSession(s);
		}
	    }
	} catch (Exception e) {

	}

    }

    /**
     * The session check handles its own exceptions, so the popup is dismissed even when the check
     * fails.
     */
    View.OnClickListener fb_Listener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    try {
		CheckFaceBookSession();

		pwindo.dismiss();
	    } catch (Exception e) {

	    }
	}
    };

    /**************************** Twitter Code **************************/

    View.OnClickListener tw_Listener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    // The popup closes first. Then: offline shows a message, a stored token posts at once, and
	    // no token starts authorization. After authorization, mTwLoginDialogListener posts the
	    // tweet.
	    pwindo.dismiss();
	    if (cdObj.isConnectingToInternet()) {
		try {
		    if (mTwitter.hasAccessToken() == true) {
			try {
			    postToTwitter(tweetDealText);
			} catch (Exception ex) {
			    Log.e(TAG, "Tweet Fail", ex);
			    customDialog.setMessage("Tweet fail");
			    customDialog.show();
			    customDialog.okButton
				    .setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					    customDialog.dismiss();
					}
				    });

			}

		    } else
			mTwitter.authorize();
		} catch (Exception ex) {
		    Log.e(TAG, "TwitterClick", ex);
		}
	    } else {
		customDialog.setMessage("Internet Connection Requied");
		customDialog.show();
		customDialog.okButton.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			customDialog.dismiss();
		    }
		});

	    }
	}
    };

    /**
     * Posts the pending tweet once the user finishes Twitter login. Errors are only logged.
     */
    private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
	@Override
	public void onComplete(String value) {
	    try {
		postToTwitter(tweetDealText);
	    } catch (Exception ex) {
		Log.e(TAG, "Twitter" + ex.getMessage().toString());
	    }
	}

	@Override
	public void onError(String value) {
	    Log.e(TAG, "mTwLoginDialogListener get Error" + value);
	}
    };

    /**
     * updateStatus is a network call, so it runs on a new thread. It sends what=0 on success and
     * what=1 on any exception to mHandler.
     */
    private void postToTwitter(final String review) {
	final Thread t = new Thread() {
	    public void run() {
		int what = 0;
		try {
		    mTwitter.updateStatus(review);
		} catch (Exception e) {
		    what = 1;
		}
		mHandler.sendMessage(mHandler.obtainMessage(what));
	    }
	};
	t.start();
    }

    /**
     * The Handler binds to the looper of the thread that constructs the adapter, so the adapter
     * must be built on the main thread for the dialog to show.
     */
    private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(final Message msg) {
	    String text = (msg.what == 0) ? "Tweet Send Successfully"
		    : "Tweet Fail";
	    customDialog.setMessage(text);
	    customDialog.show();
	    customDialog.okButton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    customDialog.dismiss();
		}
	    });
	}
    };

    private class ViewHolder {
	TextView txtTitle;
	TextView txtDescription;
	Button btnCheckIn;
	Button btnShare;
    }

}
