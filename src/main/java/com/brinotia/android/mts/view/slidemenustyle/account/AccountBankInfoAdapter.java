/*
 * Binds bank account records to rows of the account_no_view layout, recycling rows through a
 * ViewHolder kept as the row tag. Each row shows a label built from the customer id and account
 * number, plus a type line that is hidden for accounts whose type is "None"; setData replaces the
 * whole list and redraws.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

import java.util.ArrayList;

public class AccountBankInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<BankAccountDTO> mdata;
	
	public AccountBankInfoAdapter(Context mContext, ArrayList<BankAccountDTO> data) { 
		this.mContext = mContext; 
		this.mdata = data;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		return mdata == null ? 0 : mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an account across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.account_no_view, null);
            viewHolder = new ViewHolder();
            viewHolder.txtBankId = (TextView)convertView.findViewById(R.id.tvAccountNo);
            viewHolder.tvAccountType = (TextView)convertView.findViewById(R.id.tvAccountType);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With a customer id the label is "customerId.accountNo", so "12" and "3456" give
        // "12.3456"; an empty customer id leaves only the account number.
        if(!"".equals(mdata.get(position).customerId)){
        	viewHolder.txtBankId.setText(mdata.get(position).customerId+"."+mdata.get(position).accountNo);
        }else{
        	viewHolder.txtBankId.setText(mdata.get(position).accountNo);
        }
        // Visibility is set on every bind because a recycled row keeps whatever visibility it had
        // for the account it showed before.
        if(mdata.get(position).accountType.equals("None")){
        	viewHolder.tvAccountType.setVisibility(View.GONE);
        }else{
        	viewHolder.tvAccountType.setVisibility(View.VISIBLE);
        	viewHolder.tvAccountType.setText(mdata.get(position).accountType);
        }
        return convertView;
	}
	/**
	 * Holds the two text views of one row so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder{
		TextView txtBankId;
		private TextView tvAccountType;
	}

	/**
	 * Sets the data source and refreshes the list.
	 */
	public void setData(ArrayList<BankAccountDTO> value){
		mdata = value;
		notifyDataSetChanged();
	}

}
