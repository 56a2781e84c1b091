package com.brinotia.android.mts.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountDTO;

import java.util.ArrayList;

/**
 * Picker of the accounts a transfer can go to. Internal accounts show their account number; bank
 * rows carry only the bank account number, in customerId, and show that.
 */
public class MoneyTransferPickerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<TF_AM_AI_GetInternalAccountDTO> mData;
	private int textColor;

	public MoneyTransferPickerAdapter(Context context, ArrayList<TF_AM_AI_GetInternalAccountDTO> data, int textColorRes) {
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
		TextView textView;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mts_simple_textview_item_layout, parent, false);
			textView = (TextView) convertView.findViewById(R.id.textView1);
			textView.setTextColor(textColor);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		TF_AM_AI_GetInternalAccountDTO dto = mData.get(position);
		textView.setText(TextUtils.isEmpty(dto.accountNo) ? dto.customerId : dto.accountNo);
		return convertView;
	}
}
