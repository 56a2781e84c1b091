/*
 * Parses the reply to a sent chat message: a return code, an optional error text, and the sent
 * message itself, which JSONChatMessageInfo parses from the nested MessageInfo object.
 */
package com.brinotia.android.mts.dto.community;

import com.brinotia.android.mts.utils.MTSHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JSendMessageResult extends JSONBaseObject {

    public String retCode;
    public String errorMsg;
    public JSONChatMessageInfo messageInfo;

    public JSendMessageResult(JSONObject item) throws JSONException {
        super(item);

        if (item.has("RetCode")) {
            retCode = item.getString("RetCode");
        } else {
            MTSHelper.logForBugTracker("JSendMessageResult: an item has no RetCode");
        }

        // ErrorMsg is optional; when it is absent, errorMsg stays null and nothing is logged.
        if (item.has("ErrorMsg")) {
            errorMsg = item.getString("ErrorMsg");
        }

        if (item.has("MessageInfo")) {
            messageInfo = new JSONChatMessageInfo(item.getJSONObject("MessageInfo"));
        } else {
            MTSHelper.logForBugTracker("JSendMessageResult: an item has no MessageInfo");
        }

    }

    @Override
    public String toString() {
        String result = "";

        result += "retCode = " + retCode + "\n";
        result += "errorMsg = " + errorMsg + "\n";
        // Prints the nested message's multi-line toString, or null when MessageInfo was absent.
        result += "messageInfo = " + messageInfo;

        return result;
    }
}
