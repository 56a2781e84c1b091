/*
 * Parses one chat message from a JSON object into public fields; JSendMessageResult also uses it
 * for its nested MessageInfo. An absent key leaves its field at the Java default and, for most
 * keys, logs a warning under the MTSSignalR tag. A value of the wrong type throws JSONException
 * out of the constructor. toString prints the fields one per line.
 */
package com.brinotia.android.mts.dto.community;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONChatMessageInfo extends JSONBaseObject {

    private static final String TAG = "MTSSignalR";

    public String senderID;
    public String receiverID;
    public String message;
    public long timestamp;
    public int roomId;
    public String dateTime;
    public int messageId;
    public String senderName;

    /**
     * Leaves every field at its default: strings null and numbers 0.
     */
    public JSONChatMessageInfo() {

    }

    public JSONChatMessageInfo(JSONObject item) throws JSONException {
        super(item);

        // MessageID is optional: without it messageId stays 0 and nothing is logged.
        if (item.has("MessageID")) {
            messageId = item.getInt("MessageID");
        }

        if (item.has("SenderID")) {
            senderID = item.getString("SenderID");
        } else {
            Log.w(TAG, "getChatHistory warning: an item has no UserFromId");
        }

        if (item.has("ReceiverID")) {
            receiverID = item.getString("ReceiverID");
        } else {
            Log.w(TAG, "getChatHistory warning: an item has no UserToId");
        }

        if (item.has("RoomID")) {
            roomId = item.getInt("RoomID");
        } else {
            Log.w(TAG, "getChatHistory warning: an item has no RoomId");
        }

        if (item.has("Timestamp")) {
            // Read as a long, so a value beyond the int range is kept.
            timestamp = item.getLong("Timestamp");
        } else {
            Log.w(TAG, "getChatHistory warning: an item has no Timestamp");
        }

        if (item.has("Message")) {
            message = item.getString("Message");
        } else {
            Log.w(TAG, "getChatHistory warning: an item has no Message");
        }

        if (item.has("DateTime")) {
            dateTime = item.getString("DateTime");
        } else {
            Log.w(TAG, "getChatHistory warning: an item has no DateTime");
        }

        // Unlike the other keys, a missing SenderName falls back to an empty string with no
        // warning.
        if (item.has("SenderName")) {
            senderName = item.getString("SenderName");
        } else {
            senderName = "";
        }
    }

    @Override
    public String toString() {
        String result = "";

        result += "messageId = " + messageId + "\n";
        result += "userFromId = " + senderID + "\n";
        result += "userToId = " + receiverID + "\n";
        result += "roomId = " + roomId + "\n";
        result += "timestamp = " + timestamp + "\n";
        result += "message = " + message + "\n";
        result += "dateTime = " + dateTime;

        return result;
    }
}
