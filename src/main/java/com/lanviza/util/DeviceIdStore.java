package com.lanviza.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random device id made once and kept in the SDK's preferences.
 */
public class DeviceIdStore {

    public static synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("lanviza", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
