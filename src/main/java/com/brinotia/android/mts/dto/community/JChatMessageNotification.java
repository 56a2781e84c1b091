/*
 * Builds a chat notification from a JSON object by copying four keys into public fields. Each
 * absent key is reported through MTSHelper.logForBugTracker and leaves its field at the Java
 * default, so parsing carries on. toString lists the fields one per line.
 */
package com.brinotia.android.mts.dto.community;

import com.brinotia.android.mts.utils.MTSHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JChatMessageNotification extends JSONBaseObject {

    public int roomID;
    public String senderID;
    public String senderName;
    public int totalMessages;

    public JChatMessageNotification(JSONObject item) throws JSONException {
        super(item);

        // A present value that cannot be read as an int makes getInt throw JSONException, which
        // ends this constructor; an absent key leaves roomID at 0.
        if (item.has("RoomID")) {
            roomID = item.getInt("RoomID");
        } else {
            MTSHelper.logForBugTracker("JChatMessageNotification: an item has no RoomID");
        }

        if (item.has("SenderID")) {
            senderID = item.getString("SenderID");
        } else {
            MTSHelper.logForBugTracker("JChatMessageNotification: an item has no SenderID");
        }

        if (item.has("SenderName")) {
            senderName = item.getString("SenderName");
        } else {
            MTSHelper.logForBugTracker("JChatMessageNotification: an item has no SenderName");
        }

        if (item.has("TotalMessages")) {
            totalMessages = item.getInt("TotalMessages");
        } else {
            MTSHelper.logForBugTracker("JChatMessageNotification: an item has no TotalMessages");
        }

    }

    @Override
    public String toString() {
        String result = "";

        result += "roomID = " + roomID + "\n";
        result += "senderID = " + senderID + "\n";
        result += "senderName = " + senderName + "\n";
        // The last field has no trailing newline.
        result += "totalMessages = " + totalMessages;

        return result;
    }
}
