package com.lanviza.data.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A JSONObject whose put methods throw no checked exception; a value JSON cannot hold (NaN or
 * infinity) is an IllegalArgumentException.
 */
public class JsonData extends JSONObject {

    public JsonData() {
        super();
    }

    public JsonData(Map map) {
        super(map);
    }

    @Override
    public JsonData put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public JsonData put(String name, double value) {
        return put(name, (Object) value);
    }

    @Override
    public JsonData put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
