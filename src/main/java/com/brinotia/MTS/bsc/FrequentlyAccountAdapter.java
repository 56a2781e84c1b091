/*
 * Binds saved login accounts to list rows, each showing "id - name" and the saved password masked.
 * Three fields shared by all rows drive delete mode: setShowDelete toggles the delete icons,
 * tapping an icon records its row in selectIndex and shows that row's confirm button, and
 * confirming removes the entry here and in LoginActivity at the same index, then leaves delete
 * mode.
 */
package com.brinotia.MTS.bsc;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.brinotia.bsc.mts.R;

public class FrequentlyAccountAdapter extends BaseAdapter{
	
	class ViewHolder
	{
		TextView tvAccountNo;
		TextView tvAccountName;
		ImageView ivDelete;
		Button btnConfirmDelete;
	}
		
	ArrayList<FrequentlyAccountDTO> lstAccount;
	LayoutInflater inflater;
	public FrequentlyAccountAdapter(ArrayList<FrequentlyAccountDTO> _lstAccount, LayoutInflater _inflater, LoginActivity _parent)
	{
		this.lstAccount = _lstAccount;
		this.inflater = _inflater;
		this.loginActivity = _parent;
	}

	int selectIndex;
	@Override
	public int getCount() {
		return lstAccount.size();
	}

	@Override
	public Object getItem(int position) {
		return lstAccount.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	boolean showDelete;
	boolean showConfirm;
	LoginActivity loginActivity; 
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		// A new row is inflated only when there is nothing to recycle; its views are cached in the
		// tag so reused rows skip the lookups.
		if(rowView == null)
		{
			rowView = inflater.inflate(R.layout.broker_account_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvAccountNo = (TextView)rowView.findViewById(R.id.tvAccountNo);
			viewHolder.tvAccountName = (TextView)rowView.findViewById(R.id.tvAccountName);
			viewHolder.ivDelete = (ImageView)rowView.findViewById(R.id.ivDelete);
			viewHolder.btnConfirmDelete = (Button)rowView.findViewById(R.id.btnConfirmDelete);
			rowView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder)rowView.getTag();
		
		FrequentlyAccountDTO item = lstAccount.get(position);
		viewHolder.tvAccountNo.setTextSize(11);
		viewHolder.tvAccountNo.setText(item.customerID+" - "+item.customerName);
		
		// The password input type makes tvAccountName show the saved password masked.
		viewHolder.tvAccountName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		viewHolder.tvAccountName.setText(item.password);
		
		if(showDelete)
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
		else
			viewHolder.ivDelete.setVisibility(View.GONE);
		
		// The confirm button appears only on the selected row, and only while both flags are on.
		if(showConfirm && position == selectIndex && showDelete)
		{
			viewHolder.btnConfirmDelete.setVisibility(View.VISIBLE);
			viewHolder.ivDelete.setBackgroundResource(R.drawable.ico_subactive);
		}
		else
		{
			viewHolder.btnConfirmDelete.setVisibility(View.GONE);
			viewHolder.ivDelete.setBackgroundResource(R.drawable.ico_sub);
		}	
		
		// Listeners are set on every bind so a recycled row captures the position it now shows.
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirm = true;
				selectIndex = position;
				notifyDataSetChanged();
			}
		});
		
		viewHolder.btnConfirmDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDelete = false;
				showConfirm = false;
				// Both lists are cut by index, so they stay in step only while they hold accounts
				// in the same order.
				lstAccount.remove(position);
				loginActivity.removeFrequentlyAccount(position);
				notifyDataSetChanged();
			}
		});
		
		return rowView;
	}

	/**
	 * Flips delete mode but leaves showConfirm as is, so a pending selection shows again when
	 * delete mode returns.
	 */
	public void setShowDelete() {
		showDelete = !showDelete;
		notifyDataSetChanged();
	}
}
