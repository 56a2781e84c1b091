/*
 * Parses a JSON string into a JSONObject, returning null instead of throwing when parsing fails.
 */
package com.bralabex.signala.transport.longpolling;

import org.json.JSONObject;

public class JSONHelper {

	public static JSONObject ToJSONObject(String json)
    {
        JSONObject object = null;
        try
        {
            object = new JSONObject(json);
        }
        catch (Exception ex)
        {
        }

        return object;
    }
}
