package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

import java.util.ArrayList;

/**
 * Text picker adapter for the order screens' galleries (accounts, order types, units). setFont
 * sets the text size in sp; until then the layout's size is used.
 */
public class TF_OE_BuySellAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mData;
	private int fontSize;

	public TF_OE_BuySellAdapter(Context context, ArrayList<String> data) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
	}

	public void setFont(int size) {
		fontSize = size;
		notifyDataSetChanged();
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
		TextView textView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mts_simple_textview_item_layout, parent, false);
			textView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		if (fontSize > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		}
		textView.setText(mData.get(position));
		return convertView;
	}
}
