/*
 * Holds the accounts picked so far, in the order they were added, with at most one entry per
 * customerId, and draws each with a remove button. addContact appends a new account and redraws;
 * onClick removes the entry whose id is stored on the pressed button. getSelectedContacts and
 * getAllContacts turn the selection or the manager's full account list into arrays of ids,
 * optionally including the current user's name.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class SearchBoxSelectedAdapter extends MTSBaseAdapter<JSONAccount> implements View.OnClickListener {

	private ArrayList<JSONAccount> selecteds;

	public SearchBoxSelectedAdapter() {
		super();
		selecteds = new ArrayList<JSONAccount>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderList;
		
		if (convertView == null) {
			convertView = MTSHelper.getInflater().inflate(R.layout.search_box_selected_adapter, parent, false);
			
			holderList = new ViewHolder();

			holderList.contactName = (TextView) convertView.findViewById(R.id.selected_contact_item_name);
			holderList.remove = (ImageButton) convertView.findViewById(R.id.selected_contact_remove);
			holderList.remove.setFocusable(false);
			
			holderList.remove.setOnClickListener(this);
			
			convertView.setTag(holderList);
		}
		else {
			holderList = (ViewHolder) convertView.getTag();
		}
		
		JSONAccount item = data.get(position);
		if (item != null && holderList != null) {
			holderList.contactName.setText(item.customerName);
			// The id rather than the position is stored, so removal finds the right entry however
			// the rows have shifted.
			holderList.remove.setTag(item.customerId);
		}

		return convertView;
	}

	@Override
	protected ArrayList<JSONAccount> getData() {
		return selecteds;
	}
	
	public void addContact(JSONAccount item) {
		// Matching is by customerId; an account already present returns without a redraw.
		for(JSONAccount account: selecteds) {
			if(account.customerId.equals(item.customerId))
				return;
		}
		selecteds.add(item);
		notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		String id = (String) v.getTag();
		// Searches from the end and stops after the first match, so only one entry is removed.
		for(int i=selecteds.size()-1; i>=0; i--) {
			if(selecteds.get(i).customerId.equals(id)) {
				selecteds.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public ArrayList<JSONAccount> getSelectedList() {
		return selecteds;
	}

	/**
	 * Example: selected a and b give [a, b, me], with the current user's name always last.
	 */
	public String[] getSelectedContacts() {
		String[] selectedUser;
		if(selecteds == null) {
			selectedUser = new String[] {MTSSignalR.getInstance().getUserName()};
		}
		else {
			selectedUser = new String[selecteds.size()+1];
			for(int i=0; i<selecteds.size(); i++) {
				selectedUser[i] = selecteds.get(i).customerId;
			}
			selectedUser[selecteds.size()] = MTSSignalR.getInstance().getUserName();
		}
		return selectedUser;
	}

	public String[] getSelectedContacts(boolean needFillCurrent) {
		String[] selectedUser;
		// Example: with needFillCurrent false, selected a and b give just [a, b].
		if(needFillCurrent) {
			selectedUser = getSelectedContacts();
		}
		else {
			if(selecteds == null) {
				selectedUser = new String[] {};
			}
			else {
				selectedUser = new String[selecteds.size()];
				for(int i=0; i<selecteds.size(); i++) {
					selectedUser[i] = selecteds.get(i).customerId;
				}
			}
		}
		return selectedUser;
	}

	/**
	 * Example: accounts a, me, b give [a, me, b] with needFillCurrent true and [a, b] with false;
	 * when the current user is missing from the list and the flag is true, the name is appended
	 * last. A null list gives [me] or an empty array.
	 */
	public String[] getAllContacts(boolean needFillCurrent) {
		String myContact = MTSSignalR.getInstance().getUserName();
		String[] selectedUser;
		ArrayList<JSONAccount> all = CommunityManager.getInstance().getAccountList();
		if(all == null) {
			if(needFillCurrent) {
				selectedUser = new String[] {myContact};
			}
			else {
				selectedUser = new String[] {};
			}
		}
		else {
			ArrayList<String> temp = new ArrayList<String>();
			for(int i=0; i<all.size(); i++) {
				JSONAccount account = all.get(i);
				if(account.customerId.equals(myContact)) {
					if(needFillCurrent)
						temp.add(account.customerId);
				}
				else {
					temp.add(account.customerId);
				}
			}
			if(!temp.contains(myContact) && needFillCurrent)
				temp.add(myContact);
			
			selectedUser = new String[temp.size()];
			for(int i=0; i<temp.size(); i++) {
				selectedUser[i] = temp.get(i);
			}
		}
		
		return selectedUser;
	}
	
	private class ViewHolder {
		private TextView contactName;
		private ImageButton remove;
	}
}
