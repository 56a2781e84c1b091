/*
 * Callbacks for room membership changes: one user removed from, or a list of accounts added to,
 * the room with the given id.
 */
package com.brinotia.android.mts.view.slidemenustyle.community;

import com.brinotia.android.mts.dto.community.JSONAccount;

import java.util.ArrayList;

public interface RoomContactListener {
    
    public void onRemoveUserFromRoom(int roomId, String accountId);
    
    public void onAddUsersToRoom(int roomId, ArrayList<JSONAccount> accounts);
    
}
