package com.lanviza.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the device for crash reports.
 */
public class DeviceDataCollector {

    public JSONObject collect(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("manufacturer", Build.MANUFACTURER);
            data.put("model", Build.MODEL);
            data.put("osVersion", Build.VERSION.RELEASE);
            data.put("sdkInt", Build.VERSION.SDK_INT);
            if (context != null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                data.put("screenWidth", metrics.widthPixels);
                data.put("screenHeight", metrics.heightPixels);
            }
            Runtime runtime = Runtime.getRuntime();
            data.put("freeMemory", runtime.freeMemory());
            data.put("totalMemory", runtime.totalMemory());
        } catch (JSONException ignored) {
            // only non-finite numbers fail, and none are put
        }
        return data;
    }
}
