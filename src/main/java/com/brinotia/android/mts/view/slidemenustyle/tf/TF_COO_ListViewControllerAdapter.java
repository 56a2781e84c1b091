/*
 * Supplies a fixed menu of five localized entries to a list, one text row each. The labels are
 * read from resources once in the constructor. getView recycles rows through a ViewHolder kept in
 * the view tag and alternates the row background by position.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

public class TF_COO_ListViewControllerAdapter extends BaseAdapter {
	private Context mContext;
	private String[] data;
	private LayoutInflater mInflater;

	public TF_COO_ListViewControllerAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The array size fixes the menu at five entries, and getCount reports exactly that length.
		data = new String[5];
		data[0] = mContext.getResources().getString(
				R.string.mts_trading_order_management);
		data[1] = mContext.getResources().getString(R.string.mts_trading_coo_tco);
		data[2] = mContext.getResources().getString(R.string.mts_trading_coo_pro);
		data[3] = mContext.getResources().getString(R.string.mts_trading_coo_ts);
		data[4] = mContext.getResources().getString(R.string.mts_trading_coo_st);
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label String itself, which callers can cast back.
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate and cache the lookups only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tf_mi_market_list_cell_controller, null);
			viewHolder = new ViewHolder();

			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName_tf_mi_market_listview_cell_controller);
			viewHolder.relativeMarKetListView = (RelativeLayout) convertView
					.findViewById(R.id.relative_tf_mi_market_listview_cell_controller);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtName.setText(data[position]);
		
		// Even positions get row_3 and odd positions get row_4, so positions 0, 2 and 4 share one
		// background and positions 1 and 3 share the other.
		if (position % 2 == 0) {
			viewHolder.relativeMarKetListView
					.setBackgroundResource(R.drawable.row_3_cell_state);
		} else {
			viewHolder.relativeMarKetListView
					.setBackgroundResource(R.drawable.row_4_cell_state);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView txtName;
		RelativeLayout relativeMarKetListView;
	}
}
