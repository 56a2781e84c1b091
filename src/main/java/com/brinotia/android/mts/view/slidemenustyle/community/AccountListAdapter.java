/*
 * Turns the community account list into contact rows, each showing a customer name, a customer id
 * and an online or offline dot. getData takes the account list from CommunityManager and removes
 * the owner's entry. getView inflates a row only when there is no recycled view, and keeps its
 * child views in a holder stored as the view's tag.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class AccountListAdapter extends MTSBaseAdapter<JSONAccount> {
	
	/**
	 * Caches the three child views of a contact row so that recycled rows skip the findViewById
	 * lookups.
	 */
	private class ChatListHolder {
		private TextView textView;
		private TextView txtId;
		private ImageView status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListHolder h;
		if (convertView == null) {
			convertView = MTSHelper.getInflater().inflate(R.layout.fragment_contact_list_item, parent, false);
			h = new ChatListHolder();
			h.textView = (TextView) convertView.findViewById(R.id.chatItemTextView);
			h.txtId = (TextView) convertView.findViewById(R.id.chatItemID);
			h.status = (ImageView) convertView.findViewById(R.id.chatItemStatus);
			convertView.setTag(h);
		} else {
			h = (ChatListHolder) convertView.getTag();
		}
		
		JSONAccount listItem = data.get(position);
		if (listItem != null && h != null) {
			h.textView.setText(listItem.customerName);
			h.txtId.setText(listItem.customerId);
			// A status of 0 gets the offline dot, and any other value, such as 1, gets the online
			// dot.
			if (listItem.status == 0) {
				h.status.setBackgroundResource(R.drawable.chat_offline_dot);
			} else {
				h.status.setBackgroundResource(R.drawable.chat_online_dot);
			}
		}
		
		return convertView;
	}

	@Override
	protected ArrayList<JSONAccount> getData() {
		ArrayList<JSONAccount> accs = CommunityManager.getInstance().getAccountList();
		// Removes the owner so the user is not listed as their own contact; removal works on the
		// list object that getAccountList returned.
		accs.remove(CommunityManager.getInstance().getOwner());
		
		return accs;
	}
}
