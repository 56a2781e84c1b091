/*
 * Screen listing chat rooms. When its view is created it registers as the hub's
 * RoomNotifyListener, attaches RoomListAdapter and asks for the room list only if the adapter is
 * empty. Tapping an owned room opens RoomEditActivity (request 2), the create button opens
 * CreateRoomActivity (request 1) and the delete button toggles delete mode. Hub events first
 * change CommunityManager and then redraw, because the adapter reads the manager's list. A return
 * from the chat screen (request 3, started by the adapter) leaves the room.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.dto.community.JSONBaseObject;
import com.brinotia.android.mts.dto.community.JSONChatRoom;
import com.brinotia.android.mts.view.MTSFragment;

public class RoomListFragment extends MTSFragment implements RoomNotifyListener {

    private RoomListAdapter adapter;
    
    private ListView listView;
    
    private ImageButton addRoom;
    
    private ImageButton deleteRoom;

	@Override
	public int getUniqueId() {
		return 13;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// After registration the hub delivers room events to the RoomNotifyListener methods below.
		MTSSignalR.getInstance().setRoomNotifyListener(this);
		View view = inflater.inflate(R.layout.fragment_room_list, container, false);
        listView = (ListView) view.findViewById(R.id.chatListView);
        
        adapter = new RoomListAdapter(this);
        listView.setAdapter(adapter);
        // Rooms already held by the manager are reused, so the hub is only asked when none are
        // cached.
        if(adapter.getCount() == 0)
        	MTSSignalR.getInstance().getRoomsList(callBackRequest);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONChatRoom chat = adapter.getItemByPosition(position);
				// Every tapped room becomes the chat key, but only an owner goes on to the edit
				// screen.
				CommunityManager.getInstance().setChatKey(chat);
				if(chat.isOwner) {
			        Intent intent = new Intent(getActivity(), RoomEditActivity.class);
			        startActivityForResult(intent, 2);
				}
			}
		});
        
        addRoom = (ImageButton)view.findViewById(R.id.btn_chat_room_create);
        addRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open creation activity
		        Intent intent = new Intent(getActivity(), CreateRoomActivity.class);
		        startActivityForResult(intent, 1);
			}
		});
        
        deleteRoom = (ImageButton)view.findViewById(R.id.btn_chat_room_delete);
        deleteRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.reserveDeleteOption();
			}
		});
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the room edit screen. Its members may have changed, so the list reloads from the hub.
		if(requestCode == 2) {
			MTSSignalR.getInstance().getRoomsList(callBackRequest);
		}
		else if(requestCode == 3) {
			// The chat key is typed as JSONBaseObject, so the instanceof test makes sure it is a
			// room before roomID is read.
			JSONBaseObject chat = CommunityManager.getInstance().getChatKey();
			if(chat != null && chat instanceof JSONChatRoom) {
				int roomId = ((JSONChatRoom)chat).roomID;
				MTSSignalR.getInstance().leaveRoom(roomId, null);
			}
		}
	}

	@Override
	protected void onClickInternal(View view) {}

	@Override
	protected void updateData() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDeleteRoom(int roomId) {
		// Each event updates the manager first; the redraw then shows the change because getData
		// reads that list.
		CommunityManager.getInstance().deleteRoom(roomId);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAddRoom(JSONChatRoom room) {
		CommunityManager.getInstance().addRoom(room);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdateRoom(int roomId, String newRoomName) {
		CommunityManager.getInstance().updateRoom(roomId, newRoomName);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRoomJoining(int roomId, JSONAccount contact) {
		JSONChatRoom chat = CommunityManager.getInstance().findRoom(roomId);
		// Example: a room showing 4 online shows 5 after one joining event, and 4 again after a
		// leaving event.
		chat.totalOnline++;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRoomLeaving(int roomId, JSONAccount contact) {
		JSONChatRoom chat = CommunityManager.getInstance().findRoom(roomId);
		chat.totalOnline--;
		adapter.notifyDataSetChanged();
	}
}
