/*
 * Lists the members of the room currently held as CommunityManager's chat key, each with a delete
 * button that asks the SignalR hub to kick that member. reserveDeleteOption toggles delete mode.
 * onClick records the row, sets isRequesting to block further clicks and sends kickUserInRoom with
 * a keyed callback. signalRCallback clears the flag and, on the kick answer, either removes the
 * member locally or, when the kicked account is the current user, deletes the whole room and
 * clears the chat key. notifyDataSetChanged re-reads contacts, so every redraw follows
 * CommunityManager's list.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.data.MTSCallBackRequest;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.dto.community.JSONChatRoom;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class RoomEditAdapter extends MTSBaseAdapter<JSONAccount> implements View.OnClickListener {
	
	/**
	 * Keys attached through signalRCallback.key(...) so notifyData can tell which request
	 * answered; this class sends only KEY_KICK_OUT_ROOM, and KEY_GET_ROOM_USER only causes a
	 * redraw.
	 */
	private static final int KEY_GET_ROOM_USER	= 2;

	private static final int KEY_KICK_OUT_ROOM	= 8;
	
	private ArrayList<JSONAccount> contacts;
	
	private boolean showDelete;
	
	/**
	 * Row index of the last pressed delete button, read again when the answer arrives; -1 before
	 * any click.
	 */
	private int curPosition = -1;
	
	/**
	 * Set on click and cleared by every callback answer; while it is true clicks are ignored, so
	 * curPosition cannot change before its answer is handled.
	 */
	private boolean isRequesting;
	
	private MTSCallBack signalRCallback = new MTSCallBack() {
		@Override
		public void notifyData(int key) {
			isRequesting = false;
			if(key == KEY_GET_ROOM_USER) {
				notifyDataSetChanged();
			}
			else if(key == KEY_KICK_OUT_ROOM) {
				CommunityManager manager = CommunityManager.getInstance();
				
				int roomId = ((JSONChatRoom)manager.getChatKey()).roomID;
				// The kicked account is found again by curPosition; if it is the current user, the
				// room is gone for this client, so it is deleted locally and the chat key cleared.
				String contactId = contacts.get(curPosition).customerId;
				String userId = MTSSignalR.getInstance().getUserName();
				if(userId.equals(contactId)) {
					manager.deleteRoom(roomId);
					manager.setChatKey(null);
				}
				else {
					manager.getContactsInRoom(roomId).remove(curPosition);
				}
				// Re-reads contacts from the manager before redrawing.
				notifyDataSetChanged();
			}
		}
	};
	
	public RoomEditAdapter() {
		super();
		contacts = CommunityManager.getInstance().getContactsInRoom();
	}
	
	public void reserveDeleteOption() {
		// Each call flips the flag, so a second call hides the buttons again.
		showDelete = !showDelete;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListHolder holderList;
		
		if (convertView == null) {
			convertView = MTSHelper.getInflater().inflate(R.layout.fragment_room_edit_item, parent, false);
			
			holderList = new ChatListHolder();

			holderList.textView = (TextView) convertView.findViewById(R.id.chatItemTextView);
			holderList.txtId = (TextView) convertView.findViewById(R.id.chatItemID);
			holderList.delete = (ImageButton) convertView.findViewById(R.id.btn_chat_room_delete);
			// A focusable child would take the row's click, so the button is made non-focusable to
			// keep list item clicks working.
			holderList.delete.setFocusable(false);
			
			holderList.delete.setOnClickListener(this);
			
			convertView.setTag(holderList);
		}
		else {
			holderList = (ChatListHolder) convertView.getTag();
		}
		
		JSONAccount item = data.get(position);
		if (item != null && holderList != null) {
			// Recycled views move between rows, so the position tag is reset on every bind;
			// onClick reads it to know which member was pressed.
			holderList.delete.setTag(position);
			holderList.textView.setText(item.customerName);
			holderList.txtId.setText(item.customerId);
			
			CommunityManager manager = CommunityManager.getInstance();
			// Example: delete mode on and the owner viewing another member gives VISIBLE; the
			// owner's own row gives INVISIBLE, which keeps the layout space; delete mode off gives
			// GONE, which removes the button from the layout.
			int visible = View.INVISIBLE;
			String userId = MTSSignalR.getInstance().getUserName();
			JSONChatRoom chatRoom = (JSONChatRoom)manager.getChatKey();
			
			// The owner may remove other members; a member may only remove himself
			if(!showDelete) {
				visible = View.GONE;
			}
			else {
				if(item.customerId.equals(userId)) {
					if(!chatRoom.isOwner) {
						visible = View.VISIBLE;
					}
				}
				else {
					if(chatRoom.isOwner) {
						visible = View.VISIBLE;
					}
				}				
			}
			holderList.delete.setVisibility(visible);
		}

		return convertView;
	}
	
	private class ChatListHolder{
		private TextView textView;
		private TextView txtId;
		private ImageView delete;
	}

	@Override
	protected ArrayList<JSONAccount> getData() {
		return contacts;
	}

	@Override
	public void notifyDataSetChanged() {
		contacts = CommunityManager.getInstance().getContactsInRoom();
		super.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if(!isRequesting) {
			// The tag set in getView gives the row index into contacts.
			this.curPosition = (Integer)v.getTag();
			isRequesting = true;
			
			if(v.getId() == R.id.btn_chat_room_delete) {
				int roomId = ((JSONChatRoom)CommunityManager.getInstance().getChatKey()).roomID;
				String contactId = contacts.get(curPosition).customerId;
				MTSCallBackRequest callback = signalRCallback.key(KEY_KICK_OUT_ROOM);
				MTSSignalR.getInstance().kickUserInRoom(roomId, contactId, callback);
			}
		}
	}
}
