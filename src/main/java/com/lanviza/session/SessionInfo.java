package com.lanviza.session;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * What the server said at a session start, and what the SDK keeps between runs in its
 * preferences: options, session count, endpoint, the version that was offered an update, and the
 * last session of this device.
 */
public class SessionInfo {

    private static final String PREFS = "lanviza";

    private final SharedPreferences prefs;
    private final String token;
    private final String options;
    private final int sessionCount;

    public SessionInfo(Context context, JSONObject response, String endpoint) {
        prefs = prefs(context);
        token = response.optString("sessionToken", null);
        options = response.optString("options", null);
        SharedPreferences.Editor editor = prefs.edit();
        if (options != null) {
            editor.putString("options", options);
        }
        if ("ok".equals(response.optString("status"))) {
            sessionCount = prefs.getInt("sessionCount", 0) + 1;
            editor.putInt("sessionCount", sessionCount);
        } else {
            sessionCount = prefs.getInt("sessionCount", 0);
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return token;
    }

    public String getOptions() {
        return options;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public void setCredentials(int testerId, String secret) {
        prefs.edit().putInt("testerId", testerId).putString("testerSecret", secret).apply();
    }

    public String getCachedSessionId(String deviceId) {
        return prefs.getString("session." + deviceId, null);
    }

    public void deleteSession(String sessionId) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("session.") && sessionId.equals(prefs.getString(key, null))) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public void cacheSession(String token, String deviceId) {
        prefs.edit().putString("session." + deviceId, token).apply();
    }

    public static Long getStoredVersion(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains("storedVersion") ? prefs.getLong("storedVersion", 0L) : null;
    }

    public static void clearStoredVersion(Context context) {
        prefs(context).edit().remove("storedVersion").apply();
    }

    public static void storeVersion(Context context, long version) {
        prefs(context).edit().putLong("storedVersion", version).apply();
    }

    public static String getCachedOptions(Context context) {
        return prefs(context).getString("options", null);
    }

    public static int getCachedSessionCount(Context context) {
        return prefs(context).getInt("sessionCount", 0);
    }

    /**
     * The endpoint a server redirect stored, else the given one.
     */
    public static String getEndpoint(Context context, String endpoint) {
        return prefs(context).getString("redirectEndpoint", endpoint);
    }

    public static String getRedirectToken(Context context) {
        return prefs(context).getString("redirectToken", null);
    }

    /**
     * Keeps the session token and endpoint a server redirect (fail code 122) returned; a null
     * endpoint keeps the current one.
     */
    public static void saveSessionData(Context context, String token, String endpoint) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("redirectToken", token);
        if (endpoint != null) {
            editor.putString("redirectEndpoint", endpoint);
        }
        editor.apply();
    }
}
