/*
 * Binds each RowItem to a list row that shows its service title and service id, reusing row views
 * through a ViewHolder kept in each view's tag.
 */
package com.ixdevel.app;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdevel.general.ConnectionDetector;
import com.ixdevel.general.CustomDialog;
import com.ixdevel.general.RowItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends ArrayAdapter<RowItem> {
	Context context;
	Activity activity;
	int resource;
	private ArrayList<RowItem> items;
	ConnectionDetector cdObj;
	CustomDialog customDialog;

	public ServiceAdapter(Context context,Activity contAct, int resourceId,
			List<RowItem> items) {
		super(context, resourceId, items);

		activity = contAct;
		this.context = context;
		// The constructor copies the given items into its own list, while the rows themselves are
		// read through getItem from the list passed to super.
		this.items = new ArrayList<RowItem>();
		this.items.addAll(items);
		resource = resourceId;
		cdObj = new ConnectionDetector(context);
		customDialog = new CustomDialog(context);
		customDialog.setTitle("India Xpress");
	}

	/* private view holder class */
	private class ViewHolder {
		TextView serviceTitle;
		TextView serviceID;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RowItem rowItem = getItem(position);
		try {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only when there is no view to reuse; a reused view already carries
			// its holder in the tag, so the findViewById lookups run once per view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_row_service,
						null);
				holder = new ViewHolder();
				try {

					holder.serviceTitle = (TextView) convertView
							.findViewById(R.id.txtServiceName);

					holder.serviceID = (TextView) convertView
							.findViewById(R.id.txtServiceId);

					convertView.setTag(holder);
				} catch (Exception objException) {
					// If the lookups fail, the unbound row is returned; any later binding error is
					// swallowed by the outer catch and the row is still returned.
					return convertView;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.serviceTitle.setText(rowItem.getServiceTitle());
			holder.serviceID.setText(rowItem.getServiceId());

		} catch (Exception objException) {
		}
		return convertView;
	}
}
