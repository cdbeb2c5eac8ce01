/*
 * Fills each row of a menu list from two parallel sources: the string at a position gives the
 * row's title, and the drawable at the same index of the TypedArray gives its image.
 */
package com.ixdevel.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binds each menu text, and the image at the same position, into a list_row_more row.
 */
public class ImageAndTextAdapter extends ArrayAdapter<String> {
	private LayoutInflater mInflater;
	private int mViewResourceId;
	private TypedArray mIcons;

	public ImageAndTextAdapter(Context context, int viewResourceId,
			String[] strings, TypedArray icons) {
		super(context, viewResourceId, strings);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewResourceId = viewResourceId;
		mIcons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and both its image and title are overwritten below,
		// so no value from its earlier position remains.
		if (convertView == null)
			convertView = mInflater.inflate(mViewResourceId, parent, false);
		ImageView iv = (ImageView) convertView.findViewById(R.id.list_image);
		// The icons are indexed by the same position as the strings, so the TypedArray needs an
		// entry for every string.
		iv.setImageDrawable(mIcons.getDrawable(position));
		TextView tv = (TextView) convertView.findViewById(R.id.title);
		tv.setText(getItem(position));
		return convertView;
	}
}
