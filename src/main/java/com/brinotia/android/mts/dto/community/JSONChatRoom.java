/*
 * Parses one chat room entry from a JSON object. Seven keys are copied into public fields, and
 * each absent key logs a warning under the MTSSignalR tag and leaves its field at null, 0 or
 * false. Generic code identifies the room through getIntId, which returns roomID, and names it
 * through getDisplayString. getStringId is not overridden, so it returns null from the base class.
 */
package com.brinotia.android.mts.dto.community;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONChatRoom extends JSONBaseObject {

    private static final String TAG = "MTSSignalR";

    public int roomID;
    public String customerID;
    public boolean isOwner;
    public String roomName;
    public int totalUsers;
    public int totalOnline;
    public String authorID;



    /**
     * No no-argument constructor is declared, so every instance comes from parsing JSON; a value
     * of the wrong type throws JSONException partway through.
     */
    public JSONChatRoom(JSONObject item) throws JSONException {
        super(item);

        if (item.has("CustomerID")) {
            customerID = item.getString("CustomerID");
        } else {
            Log.w(TAG, "getRoomsList warning: an item has no CustomerID");
        }

        if (item.has("RoomID")) {
            roomID = item.getInt("RoomID");
        } else {
            Log.w(TAG, "getRoomsList warning: an item has no RoomID");
        }

        if (item.has("RoomName")) {
            roomName = item.getString("RoomName");
        } else {
            Log.w(TAG, "getRoomsList warning: an item has no RoomName");
        }

        if (item.has("IsOwner")) {
            // An absent IsOwner reads as false, the same as a room the customer does not own.
            isOwner = item.getBoolean("IsOwner");
        } else {
            Log.w(TAG, "getRoomsList warning: an item has no IsOwner");
        }

        if (item.has("AuthorID")) {
            authorID = item.getString("AuthorID");
        } else {
            Log.w(TAG, "getRoomsList warning: an item has no AuthorID");
        }

        if (item.has("TotalUsers")) {
            totalUsers = item.getInt("TotalUsers");
        } else {
            Log.w(TAG, "getRoomsList warning: an item has no TotalUsers");
        }

        if (item.has("TotalOnline")) {
            totalOnline = item.getInt("TotalOnline");
        } else {
            Log.w(TAG, "getRoomsList warning: an item has no TotalOnline");
        }
    }

    @Override
    public int getIntId() {
        return roomID;
    }

    @Override
    public String getDisplayString() {
        return roomName;
    }

    @Override
    public String toString() {
        String result = "";

        result += "customerID = " + customerID + "\n";
        result += "roomID = " + roomID + "\n";
        result += "roomName = " + roomName + "\n";
        result += "isOwner = " + isOwner + "\n";
        result += "totalUsers = " + totalUsers + "\n";
        result += "totalOnline = " + totalOnline;

        return result;
    }
}
