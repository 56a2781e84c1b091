/*
 * Shows the messages of the current chat, looked up in CommunityManager by its chat key, as rows
 * with an owner side and a partner side. getView compares each message's sender id with the
 * signed-in user name from MTSSignalR to pick the side. For partner messages it shows the sender
 * name only when the previous row came from a different sender. It resolves that name from the
 * message, then from the matching account, then from the raw id. getData yields null when no chat
 * key is set.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.dto.community.JSONBaseObject;
import com.brinotia.android.mts.dto.community.JSONChatMessageInfo;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class ChatAdapter extends MTSBaseAdapter<JSONChatMessageInfo> {

	private static class ViewHolder {
		private TextView txtOwner;
		private TextView txtPartner;
		private TextView txtTime;
		private TextView txtSenderName;
		private RelativeLayout layoutOwner;
		private RelativeLayout layoutPartner;
	}

	@Override
	protected ArrayList<JSONChatMessageInfo> getData() {
		ArrayList<JSONChatMessageInfo> chatMessages = null;
		JSONBaseObject chater = CommunityManager.getInstance().getChatKey();
		// With no chat chosen the data stays null rather than an empty list.
		if (chater == null) { return chatMessages; }
		chatMessages = CommunityManager.getInstance().getMessages(chater);
		return chatMessages;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = MTSHelper.getInflater().inflate(R.layout.mts_chat_entry_item, parent, false);
			h = new ViewHolder();
			h.txtOwner = (TextView) convertView.findViewById(R.id.txtChatItemOwner);
			h.txtPartner = (TextView) convertView.findViewById(R.id.txtChatItemPartner);
			h.txtSenderName = (TextView) convertView.findViewById(R.id.chatItemSender);
			h.txtTime = (TextView) convertView.findViewById(R.id.txtChatItemTime);
			// The time view is hidden once, when the row is created, and nothing here makes it
			// visible again, so the time text set later is never seen.
			h.txtTime.setVisibility(View.GONE);
			h.layoutOwner = (RelativeLayout) convertView.findViewById(R.id.layout_owner);
			h.layoutPartner = (RelativeLayout) convertView.findViewById(R.id.layout_partner);
		} else {
			h = (ViewHolder) convertView.getTag();
		}

		JSONChatMessageInfo listItem = data.get(position);
		String loginId = MTSSignalR.getInstance().getUserName();
		// senderID must be non-null here. A message whose sender equals the login id goes on the
		// owner side and shows only its text.
		if (listItem.senderID.equals(loginId)) {
			h.layoutPartner.setVisibility(View.GONE);
			h.layoutOwner.setVisibility(View.VISIBLE);
			h.txtOwner.setText(listItem.message);
		} else {
			// hide the sender name when the previous message came from the same sender
			if (position > 0) {
				// Reads the row above, so at position 5 it checks row 4; the name is hidden only
				// when both sender ids are equal.
				JSONChatMessageInfo preItem = getItemByPosition(position - 1);
				if (preItem != null && preItem.senderID.equals(listItem.senderID)) {
					h.txtSenderName.setVisibility(View.GONE);
				} else {
					h.txtSenderName.setVisibility(View.VISIBLE);
				}
			} else {
				h.txtSenderName.setVisibility(View.VISIBLE);
			}

			h.layoutOwner.setVisibility(View.GONE);
			h.layoutPartner.setVisibility(View.VISIBLE);

			// Name fallback order is the message's own sender name, then the customerName of the
			// account found by id, then the sender id itself.
			if (!TextUtils.isEmpty(listItem.senderName)) {
				h.txtSenderName.setText(listItem.senderName);
			} else {
				JSONAccount acc = CommunityManager.getInstance().findUser(listItem.senderID);
				if (acc != null) {
					h.txtSenderName.setText(acc.customerName);
				} else {
					h.txtSenderName.setText(listItem.senderID);
				}
			}

			h.txtTime.setText(listItem.dateTime);
			h.txtPartner.setText(listItem.message);
		}

		// The tag is set on every call, which attaches the holder to freshly inflated rows so that
		// a later reuse can read it back.
		convertView.setTag(h);

		return convertView;
	}

}
