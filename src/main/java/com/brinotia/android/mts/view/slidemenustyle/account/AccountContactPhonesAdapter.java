/*
 * Shows one row per contact phone record with its number and an active or suspended label, using
 * the mts_adapter_account_contact_phones layout. Rows are recycled through a ViewHolder stored in
 * the row tag, and the status text is read from the activity's resources on each bind.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.FO_AM_AI_GetPhones;

import java.util.List;

public class AccountContactPhonesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private final Activity mContext;
	private final List<FO_AM_AI_GetPhones> listPhones;
	

	public AccountContactPhonesAdapter(Activity mContext, List<FO_AM_AI_GetPhones> mdata) { 
		this.mContext = mContext; 
		this.listPhones = mdata;
		
		// The size is read here, so the list passed in must be non-null, even though getCount
		// accepts null.
		Log.v("TestLog", "sdsd"+String.valueOf(listPhones.size()));
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return listPhones == null ? 0 : listPhones.size();
	}

	@Override
	public Object getItem(int position) {
		return listPhones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		Log.v("TestLog", listPhones.get(position).phone);
		// A new holder is built on each call but kept only when a row is inflated; for a recycled
		// row it is replaced by the holder in the tag.
		ViewHolder viewHolder = new ViewHolder();

		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.mts_adapter_account_contact_phones, null);
			viewHolder.txtPhoneNumber = (TextView) rowView.findViewById(R.id.txtPhoneNumber);
			viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatus);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.txtPhoneNumber.setText(listPhones.get(position).phone);
		// Only an isActive value of exactly 1 counts as active; 0 or any other value shows the
		// suspended label.
		if(listPhones.get(position).isActive == 1){
			viewHolder.txtStatus.setText(mContext.getResources().getString(R.string.InternalStatus_Active));
		}else{
			viewHolder.txtStatus.setText(mContext.getResources().getString(R.string.InternalStatus_Suspend));
		}
		return rowView;
	}

	/**
	 * Caches the number and status views of one row so they are looked up once per inflated row.
	 */
	private class ViewHolder {

		TextView txtPhoneNumber;
		TextView txtStatus;

	}

}
