/*
 * Parses a paged server reply. Paging and status fields come from the top level, and each element
 * of the Result array is handed to a JSONModelFactory to build a model of type T. Absent status or
 * paging keys log a warning under the MTSSignalR tag and keep their defaults, except IsNext, which
 * quietly becomes 0. The result list is always created, so callers get an empty list when Result
 * is absent, when the factory is null, or when every element fails to parse.
 */
package com.brinotia.android.mts.dto.community;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResultObject<T extends JSONBaseObject> extends JSONBaseObject {
    private static final String TAG = "MTSSignalR";

    public ArrayList<T> result;
    public String retCode;
    public int isNext;
    public int pageSize;
    public int pageIndex;
    public int totalRows;
    public int totalPages;
    public boolean isSuccess;

    JSONModelFactory<T> factory;

    public JSONResultObject(JSONObject item, JSONModelFactory<T> factory) throws JSONException {
        super(item);
        this.factory = factory;

        if (item.has("RetCode")) {
            retCode = item.getString("RetCode");
        } else {
            Log.w(TAG, "JSONResultObject warning: an item has no RetCode");
        }

        if (item.has("IsNext")) {
            isNext = item.getInt("IsNext");
        } else {
            isNext = 0;
        }

        if (item.has("PageSize")) {
            pageSize = item.getInt("PageSize");
        } else {
            Log.w(TAG, "JSONResultObject warning: an item has no PageSize");
        }

        if (item.has("PageIndex")) {
            pageIndex = item.getInt("PageIndex");
        } else {
            Log.w(TAG, "JSONResultObject warning: an item has no PageIndex");
        }

        if (item.has("TotalRows")) {
            totalRows = item.getInt("TotalRows");
        } else {
            Log.w(TAG, "JSONResultObject warning: an item has no TotalRows");
        }

        if (item.has("TotalPages")) {
            totalPages = item.getInt("TotalPages");
        } else {
            Log.w(TAG, "JSONResultObject warning: an item has no TotalPages");
        }

        if (item.has("IsSuccess")) {
            isSuccess = item.getBoolean("IsSuccess");
        } else {
            Log.w(TAG, "JSONResultObject warning: an item has no IsSuccess");
        }

        result = new ArrayList<T>();

        JSONArray jArray = null;

        if (item.has("Result")) {
            jArray = item.getJSONArray("Result");
        }

        if (jArray == null) {
            Log.w(TAG, "JSONObject has no Result");
        }
        else if (factory == null) {
            Log.w(TAG, "JSONModelFactory is null");
        }
        else {
            // Items are inserted at the front, so the list ends up in reverse order
            for (int i = 0; i < jArray.length(); i++) {
                // This read is outside the try, so an element that is not a JSON object throws
                // JSONException out of the whole constructor.
                JSONObject json_item = jArray.getJSONObject(i);
                // Each element is parsed on its own: an exception from createModel is logged with
                // the raw JSON and that element is skipped, so one bad item does not lose the
                // rest.
                try {
                    T child = factory.createModel(json_item);
                    // For a Result of [a, b, c], the inserts give [a], then [b, a], then [c, b,
                    // a].
                    result.add(0, child);
                } catch (Exception e) {
                    Log.e(TAG, "Could not parse JSONObject: " + json_item.toString(), e);
                }
            }
        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("retCode = " + retCode + "\n");
        builder.append("isNext = " + isNext + "\n");
        builder.append("pageIndex = " + pageIndex + "\n");
        builder.append("pageSize = " + pageSize + "\n");
        builder.append("totalRows = " + totalRows + "\n");
        builder.append("totalPages = " + totalPages + "\n");
        builder.append("isSuccess = " + isSuccess + "\n");

        // Appends each item's own toString, which may span several lines, after the header fields.
        for (T item : result) {
            builder.append(item.toString() + "\n");
        }

        return builder.toString();
    }
}
