/*
 * Turns one JSON customer record into an account object, reading four keys and logging a warning
 * under the MTSSignalR tag for each absent one, which leaves that field at null or 0. It gives
 * customerId as the string id and customerName as the display text, and toString supplies a search
 * string that is built lazily and cached. clone copies the parsed fields into a new instance made
 * with the empty constructor.
 */
package com.brinotia.android.mts.dto.community;

import android.text.TextUtils;
import android.util.Log;

import com.brinotia.android.mts.utils.MTSHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONAccount extends JSONBaseObject {

    private static final String TAG = "MTSSignalR";

    /**
     * Filled on the first toString call and reused afterwards; while it is non-empty, later
     * changes to customerId or customerName do not refresh it.
     */
    public String searchString;

    public String customerId;
    public String customerNo;
    public String customerName;
    public int status;

    public JSONAccount() {

    }

    public JSONAccount(JSONObject item) throws JSONException {
        super(item);
        // CustomerId
        if (item.has("CustomerId")) {
            customerId = item.getString("CustomerId");
        } else {
            Log.w(TAG, "GetContactList warning: an item has no CustomerId");
        }
        // CustomerNo
        if (item.has("CustomerNo")) {
            customerNo = item.getString("CustomerNo");
        } else {
            Log.w(TAG, "GetContactList warning: an item has no CustomerNo");
        }
        // CustomerName
        if (item.has("CustomerName")) {
            customerName = item.getString("CustomerName");
        } else {
            Log.w(TAG, "GetContactList warning: an item has no CustomerName");
        }
        // Status
        if (item.has("Status")) {
            status = item.getInt("Status");
        } else {
            Log.w(TAG, "GetContactList warning: an item has no Status");
        }
    }

    @Override
    public String getStringId() {
        return customerId;
    }

    @Override
    public String getDisplayString() {
        return customerName;
    }

    // Search text built once from id and accent-free name, then cached
    @Override
    public String toString() {
        if (TextUtils.isEmpty(searchString)) {
            searchString = customerId + " " + MTSHelper.stripAccents(customerName);
        }
        return searchString;
    }

    @Override
    public JSONAccount clone() {
        // searchString is not copied, so the copy rebuilds it on its first toString call.
        JSONAccount cloned = new JSONAccount();
        cloned.customerId = customerId;
        cloned.customerNo = customerNo;
        cloned.customerName = customerName;
        cloned.status = status;
        return cloned;
    }

}
