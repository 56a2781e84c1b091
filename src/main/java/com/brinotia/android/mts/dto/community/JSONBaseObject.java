/*
 * Base for the JSON models: its JSONObject constructor reads nothing, and the id and display
 * getters return -1 or null unless overridden.
 */
package com.brinotia.android.mts.dto.community;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBaseObject {

    public JSONBaseObject() {
    }

    public JSONBaseObject(JSONObject item) throws JSONException {

    }

    public int getIntId(){
        return -1;
    }

    public String getStringId(){
        return null;
    }

    public String getDisplayString(){
        return null;
    }

    public abstract String toString();
}
