package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

import java.util.LinkedList;

/**
 * Menu list adapter: one row per DataHolder showing its title, on alternating row backgrounds.
 * The holder's position is the menu code the click handlers switch on, not the row index.
 */
public class CommonAdapter extends BaseAdapter {

	public static class DataHolder {
		public String title;
		public int position;

		public DataHolder(String title, int position) {
			this.title = title;
			this.position = position;
		}
	}

	private LayoutInflater mInflater;
	private LinkedList<DataHolder> mData;

	public CommonAdapter(Context context, LinkedList<DataHolder> data) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
	}

	public void setData(LinkedList<DataHolder> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tf_mi_market_list_cell_controller, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName_tf_mi_market_listview_cell_controller);
			viewHolder.relativeMarKetListView = (RelativeLayout) convertView.findViewById(R.id.relative_tf_mi_market_listview_cell_controller);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtName.setText(mData.get(position).title);
		if (position % 2 == 0) {
			viewHolder.relativeMarKetListView.setBackgroundResource(R.drawable.row_3_cell_state);
		} else {
			viewHolder.relativeMarKetListView.setBackgroundResource(R.drawable.row_4_cell_state);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView txtName;
		RelativeLayout relativeMarKetListView;
	}
}
