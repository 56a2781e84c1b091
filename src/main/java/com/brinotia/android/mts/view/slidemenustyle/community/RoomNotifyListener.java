/*
 * Room change callbacks pushed by the hub; RoomListFragment registers through
 * setRoomNotifyListener, applies each event to CommunityManager and then redraws its room list.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import com.brinotia.android.mts.dto.community.JSONAccount;
import com.brinotia.android.mts.dto.community.JSONChatRoom;

public interface RoomNotifyListener {

	public abstract void onDeleteRoom(int roomId);

	public abstract void onAddRoom(JSONChatRoom room);
	
	public abstract void onUpdateRoom(int roomId, String newRoomName);
	
	public abstract void onRoomJoining(int roomId, JSONAccount contact);

	public abstract void onRoomLeaving(int roomId, JSONAccount contact);
}
