/*
 * Shows the rooms in CommunityManager's room list, each row with join and delete buttons and its
 * member and online counts. A click stores the row, sets isRequesting and sends joinRoom or
 * deleteRoom to the hub with a keyed callback. On a join answer notifyData requests the room's
 * users, stores the room as chat key and opens ChatActivity; on a delete answer it removes the
 * room locally and redraws. Delete buttons show only in delete mode and only on rooms the user
 * owns.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSCallBack;
import com.brinotia.android.mts.data.MTSCallBackRequest;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONChatRoom;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class RoomListAdapter extends MTSBaseAdapter<JSONChatRoom> implements View.OnClickListener {
	
	/**
	 * Keys attached to each request so notifyData can match the answer to a join or a delete.
	 */
	private static final int KEY_JOIN_ROOM		= 1;

	private static final int KEY_DELETE_ROOM	= 6;
	
	
	/**
	 * ChatActivity is started through this fragment so that request code 3 returns to the
	 * fragment's own onActivityResult.
	 */
	private Fragment fragment;
	
	private boolean showDelete;
	
	/**
	 * Row of the last pressed button, read again in the callback to find the room.
	 */
	private int curPosition = -1;
	
	/**
	 * Blocks new clicks until the hub answers, so curPosition stays tied to the pending request.
	 */
	private boolean isRequesting;
	
	private MTSCallBack signalRCallback = new MTSCallBack() {
		@Override
		public void notifyData(int key) {
			// Every answer frees the buttons; a refused join or delete comes as key -1.
			isRequesting = false;
			if(key == KEY_JOIN_ROOM) {
				int roomId = data.get(curPosition).roomID;
				// The user fetch is sent without a callback, and the chat key is set before
				// goToChatActivity, so it is in place when the chat screen starts.
				MTSSignalR.getInstance().getUsersInRoom(roomId, null);
				CommunityManager.getInstance().setChatKey(data.get(curPosition));
				goToChatActivity();
			}
			else if(key == KEY_DELETE_ROOM) {
				int roomID = data.get(curPosition).roomID;
				CommunityManager.getInstance().deleteRoom(roomID);
				// getData reads the manager's list directly, so the redraw drops the deleted room.
				notifyDataSetChanged();
			}
		}
	};

	public RoomListAdapter(Fragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	public void reserveDeleteOption() {
		showDelete = !showDelete;
		notifyDataSetChanged();
	}

	private void goToChatActivity() {
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        // RoomListFragment.onActivityResult matches request code 3 and leaves the room held in the
        // chat key.
        fragment.startActivityForResult(intent, 3);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListHolder holderList;
		
		if (convertView == null) {
			convertView = MTSHelper.getInflater().inflate(R.layout.fragment_room_list_item, parent, false);
			holderList = new ChatListHolder();

			holderList.textView = (TextView) convertView.findViewById(R.id.chatItemTextView);
			holderList.txtId = (TextView) convertView.findViewById(R.id.chatItemID);
			
			holderList.member = (TextView) convertView.findViewById(R.id.roomItemTxtMember);
			holderList.online = (TextView) convertView.findViewById(R.id.roomItemTxtOnline);
			
			holderList.delete = (ImageButton) convertView.findViewById(R.id.btn_chat_room_delete);
			// Non-focusable buttons let the row itself still receive list item clicks.
			holderList.delete.setFocusable(false);
			holderList.delete.setOnClickListener(this);
			
			holderList.join = (ImageButton) convertView.findViewById(R.id.btn_chat_room_join);
			holderList.join.setFocusable(false);
			holderList.join.setOnClickListener(this);
			
			convertView.setTag(holderList);
		}
		else {
			holderList = (ChatListHolder) convertView.getTag();
		}
		
		JSONChatRoom item = data.get(position);
		if (item != null && holderList != null) {
			// Both buttons carry the row position because recycled views are rebound to other
			// rows.
			holderList.delete.setTag(position);
			holderList.join.setTag(position);
			
			if(showDelete) {
				// Example: in delete mode an owned room shows VISIBLE and another room INVISIBLE,
				// keeping space; outside delete mode the button is GONE.
				int state = View.VISIBLE;
				if(!item.isOwner)
					state = View.INVISIBLE;
				holderList.delete.setVisibility(state);
			}
			else {
				holderList.delete.setVisibility(View.GONE);
			}
			
			holderList.textView.setText(item.roomName);
			holderList.txtId.setText(String.valueOf(item.roomID));
			holderList.member.setText(String.valueOf(item.totalUsers));
			holderList.online.setText(String.valueOf(item.totalOnline));
		}
		return convertView;
	}

	private class ChatListHolder{
		private TextView textView;
		private ImageButton delete;
		private ImageButton join;
		
		private TextView txtId;
		private TextView member;
		private TextView online;
	}

	@Override
	protected ArrayList<JSONChatRoom> getData() {
		// No list is cached here; every call returns the manager's current room list.
		return CommunityManager.getInstance().getRoomList();
	}

	@Override
	public void onClick(View v) {
		// Returning early keeps a second click from replacing curPosition while a request is
		// pending; the inner checks repeat the same test.
		if(isRequesting)
			return;
		curPosition = (Integer)v.getTag();
		
		if(v.getId() == R.id.btn_chat_room_delete) {
			if(!isRequesting) {
				isRequesting = true;
				int roomId = data.get(curPosition).roomID;
				MTSCallBackRequest callback = signalRCallback.key(KEY_DELETE_ROOM);
				MTSSignalR.getInstance().deleteRoom(roomId, callback);
			}
		}
		else if(v.getId() == R.id.btn_chat_room_join) {
			if(!isRequesting) {
				isRequesting = true;
				int roomId = data.get(curPosition).roomID;
				MTSCallBackRequest callback = signalRCallback.key(KEY_JOIN_ROOM);
				MTSSignalR.getInstance().joinRoom(roomId, callback);
			}
		}
	}
}
