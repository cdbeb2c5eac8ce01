/*
 * Binds RowItem entries to rows of list_row_whatsnew, showing each item's title, id and a
 * thumbnail loaded through ImageLoader from a fixed base address plus the item's image path.
 * Recycled rows keep a ViewHolder in their tag, so the child views are looked up once per inflated
 * row and reused afterwards.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.ImageLoader;
import com.ixdevel.general.RowItem;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewAdapter extends ArrayAdapter<RowItem> {

	Activity activity;
	Context context;
	private ArrayList<RowItem> items;
	int resource;
	public ImageLoader imageLoader;
	ConnectionDetector cdObj;
	CustomDialog customDialog;

	public WhatsNewAdapter(Context context, Activity activity, int resourceId,
			List<RowItem> items) {
		super(context, resourceId, items);
		this.activity = activity;
		this.context = context;
		this.items = new ArrayList<RowItem>();
		this.items.addAll(items);
		resource = resourceId;
		// Built from the application context so the loader does not hold the activity itself.
		imageLoader = new ImageLoader(this.activity.getApplicationContext());
		cdObj = new ConnectionDetector(context);
		customDialog = new CustomDialog(context);
		customDialog.setTitle("Spice Market");

	}

	/* private view holder class */
	private class ViewHolder {
		/**
		 * Cached child views of one row, stored as the row's tag.
		 */
		TextView ID;
		TextView Title;
		ImageView imgThumb;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RowItem rowItem = getItem(position);
		LayoutInflater mInflater = null;
		try {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_row_whatsnew,
						null);
				holder = new ViewHolder();
				try {
					holder.imgThumb = (ImageView) convertView
							.findViewById(R.id.iv_whatsnew);
					holder.Title = (TextView) convertView
							.findViewById(R.id.whatDesc);
					holder.ID = (TextView) convertView.findViewById(R.id.tvId);
					convertView.setTag(holder);
				} catch (Exception ex) {
					return convertView;
				}
			} else
				holder = (ViewHolder) convertView.getTag();
			holder.Title.setText(rowItem.getwhatsnewTitle());
			holder.ID.setText(rowItem.getWhatsNewId());
			
			// The image path already has its spaces encoded by WhatsNewActivity, so it can be
			// joined directly to the base address.
			imageLoader.DisplayImage(
					"http://www.catalog.example/MediaFramework/"
							+ rowItem.getwhatsnewImage(), holder.imgThumb);
		} catch (Exception ex) {

		}
		// If binding throws, the row is returned as it stands, so a recycled row may still show an
		// earlier item's content.
		return convertView;
	}

}
