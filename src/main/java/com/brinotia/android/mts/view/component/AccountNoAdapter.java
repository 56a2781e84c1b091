package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

import java.util.ArrayList;

/**
 * Account number picker adapter: one row per account number, drawn in the given colour resource.
 */
public class AccountNoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mData;
	private int textColor;

	public AccountNoAdapter(Context context, ArrayList<String> data, int textColorRes) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		textColor = context.getResources().getColor(textColorRes);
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
			convertView = mInflater.inflate(R.layout.account_no_view, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtAccountNo = (TextView) convertView.findViewById(R.id.tvAccountNo);
			viewHolder.txtAccountNo.setTextColor(textColor);
			convertView.findViewById(R.id.tvAccountType).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txtAccountNo.setText(mData.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView txtAccountNo;
	}
}
