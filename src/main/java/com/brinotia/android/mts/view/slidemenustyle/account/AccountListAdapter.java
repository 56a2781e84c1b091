/*
 * Lists saved broker account entries, each stored as one "number-name" string, and deletes them
 * with a two-step tap. setShowDelete toggles delete mode, a tap on a delete icon marks one row for
 * confirmation, and the confirm button removes that entry. The remaining list is then written back
 * to private SharedPreferences as a string set, under the names defined by AccountListFragment.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AccountListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<String> lstAccount;
	/**
	 * showDelete turns on delete mode; showConfirm and selectIndex mark the single row that is
	 * waiting for confirmation.
	 */
	boolean showDelete;
	boolean showConfirm;
	int selectIndex;

	public AccountListAdapter(ArrayList<String> _lstAccount, LayoutInflater _inflater) {
		this.lstAccount = _lstAccount;
		this.inflater = _inflater;
	}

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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			  convertView = inflater.inflate(R.layout.broker_account_list_item, parent, false);
			  viewHolder = new ViewHolder();
			  viewHolder.tvAccountNo  = ((TextView)convertView.findViewById(R.id.tvAccountNo));
			  viewHolder.tvAccountName = ((TextView)convertView.findViewById(R.id.tvAccountName));
			  viewHolder.ivDelete = ((ImageView)convertView.findViewById(R.id.ivDelete));
			  viewHolder.btnConfirmDelete = ((Button)convertView.findViewById(R.id.btnConfirmDelete));
			  convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String item = lstAccount.get(position);

		// Each entry must contain a '-': "123-Alpha-X" splits into "123", "Alpha" and "X", so it
		// shows "123" and "Alpha", while an entry with no dash throws
		// ArrayIndexOutOfBoundsException on index 1.
		viewHolder.tvAccountNo.setText(item.split("-")[0]);
		viewHolder.tvAccountName.setText(item.split("-")[1]);

		if (showDelete) {
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivDelete.setVisibility(View.GONE);
		}

		// The confirm button shows only on the selected row while delete mode is on, so leaving
		// delete mode also hides any pending confirmation.
		if (showConfirm && position == selectIndex && showDelete) {
			viewHolder.btnConfirmDelete.setVisibility(View.VISIBLE);
			viewHolder.ivDelete.setBackgroundResource(R.drawable.ico_subactive);
		} else {
			viewHolder.btnConfirmDelete.setVisibility(View.GONE);
			viewHolder.ivDelete.setBackgroundResource(R.drawable.ico_sub);
		}

		// Both listeners are attached again on every bind, so a recycled row always acts on its
		// current position.
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirm = true;
				selectIndex = position;
				notifyDataSetChanged();
			}
			
		});
		
		viewHolder.btnConfirmDelete.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				// Both flags are cleared, so the list leaves delete mode after each removal.
				showDelete = false;showConfirm = false;					
				lstAccount.remove(position);
				SharedPreferences prefs = MTSHelper.context.getSharedPreferences(
						AccountListFragment.ACC_NO_BROKER_CHOSE, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();

				// Saving as a set drops duplicate entries and their order, while the list in
				// memory still holds them.
				Set<String> set = new HashSet<String>();
				set.addAll(lstAccount);

				edit.putStringSet(AccountListFragment.ARR_ACC_NO_BROKER_CHOSE, set);				
				// commit writes synchronously on the calling thread, which for a click handler is
				// the UI thread.
				edit.commit();

				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	/**
	 * Each call flips delete mode; turning it off does not reset showConfirm, but the check in
	 * getView still hides the confirm button.
	 */
	public void setShowDelete() {

		showDelete = !showDelete;
		notifyDataSetChanged();
	}
	class ViewHolder{
		 TextView tvAccountNo;
		 TextView tvAccountName;
		 ImageView ivDelete;
		 Button btnConfirmDelete;
	}
}
