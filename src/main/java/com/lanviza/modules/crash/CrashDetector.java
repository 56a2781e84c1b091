package com.lanviza.modules.crash;

import android.content.Context;

import com.lanviza.util.Module;

import org.json.JSONObject;

/**
 * Whether crashes are reported after a session stopped, and how many per session; the server
 * sets both in its start response and they are kept in the SDK's preferences.
 */
public class CrashDetector extends Module {

    private static final long DEFAULT_MAX_CRASHES = 10L;

    public boolean isEnabled(Context context) {
        return context.getSharedPreferences("lanviza", Context.MODE_PRIVATE).getBoolean("crashDetection", true);
    }

    public long getMaxCrashes(Context context) {
        return context.getSharedPreferences("lanviza", Context.MODE_PRIVATE).getLong("maxCrashes", DEFAULT_MAX_CRASHES);
    }

    @Override
    public void onSessionStarted(Context context, JSONObject response) {
        context.getSharedPreferences("lanviza", Context.MODE_PRIVATE).edit()
                .putBoolean("crashDetection", response.optBoolean("crashDetection", true))
                .putLong("maxCrashes", response.optLong("maxCrashes", DEFAULT_MAX_CRASHES))
                .apply();
    }
}
