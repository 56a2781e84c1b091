package com.brinotia.android.mts.dto.community;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one model of type T from a JSON object; JSONResultObject calls it for each item of Result.
 */
public interface JSONModelFactory<T> {
    T createModel(JSONObject jObject) throws JSONException;
}
