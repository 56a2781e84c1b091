package com.brinotia.android.mts.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

import java.util.ArrayList;

/**
 * Period list of the technical chart's navigation bar: one row per period label.
 */
public class TCNavBarPeriodAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mData;

	public TCNavBarPeriodAdapter(Context context, ArrayList<String> data) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.innochart_parameter_item_text_layout, parent, false);
		}
		TextView itemTextView = (TextView) convertView.findViewById(R.id.itemTextView);
		itemTextView.setText(mData.get(position));
		return convertView;
	}
}
