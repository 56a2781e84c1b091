/*
 * Reads, writes and removes string values in the calling Activity's private preferences, which
 * getPreferences scopes to that activity. Reading and writing catch every Throwable, returning the
 * default or dropping the write, while removePreference lets exceptions propagate. Writes use
 * apply, so they reach disk asynchronously but are visible to later reads at once.
 */
package com.lanviza.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static String getPreference(Activity activity, String name, String defaultValue) {

        try {
            SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
            return preferences.getString(name, defaultValue);
        } catch (Throwable ignored) {
            // ignore any error when reading preferences
        }

        return defaultValue;
    }

    public static String getPreference(Activity activity, String name) {
        // A missing key and a read error both yield an empty string.
        return getPreference(activity, name, "");
    }

    public static void setPreference(Activity activity, String name, String value) {

        try {
            SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(name, value);
            editor.apply();
        } catch (Throwable ignored) {
            // ignore any error when writing preferences
        }
    }

    /**
     * Unlike the other two methods, this one has no try block, so a failing getPreferences or edit
     * call throws to the caller.
     */
    public static void removePreference(Activity activity, String name) {
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(name);
        editor.apply();
    }
}
