package com.brinotia.android.mts.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.chart.engine.chart.factory.ChartFactory;

import java.util.LinkedList;

/**
 * Indicator list of the technical chart's navigation bar: one row per registered ChartFactory,
 * showing its name. getItem gives the factory, which creates the chart.
 */
public class TCNavBarChartAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private LinkedList<ChartFactory> mData;

	public TCNavBarChartAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ChartFactory.init();
		mData = ChartFactory.getCharts();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ChartFactory getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.innochart_parameter_item_text_layout, parent, false);
		}
		TextView itemTextView = (TextView) convertView.findViewById(R.id.itemTextView);
		itemTextView.setText(getItem(position).getName());
		return convertView;
	}
}
