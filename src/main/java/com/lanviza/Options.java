package com.lanviza;

import java.util.HashMap;
import java.util.Map;

/**
 * Options the app sets (sent with each start request) and options the server returns as
 * "key=value" entries (read through getServerOption).
 */
public class Options {

    private final Map<String, String> values = new HashMap<String, String>();
    private final Map<String, String> serverValues = new HashMap<String, String>();

    public synchronized void putAll(Map<String, String> options) {
        if (options != null) {
            values.putAll(options);
        }
    }

    public synchronized Map<String, String> getAll() {
        return new HashMap<String, String>(values);
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public synchronized String getServerOption(String key, String defaultValue) {
        String value = serverValues.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized void putServerOption(String key, String value) {
        serverValues.put(key, value);
    }

    private synchronized void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void enableFeedbackForm(String types) {
        put("enableFeedbackForm", types);
    }

    public void disableFeedbackForm() {
        put("enableFeedbackForm", null);
    }

    public void enableVideo(String quality, String mode, float fps) {
        put("video", "true");
        put("videoQuality", quality);
        put("videoMode", mode);
        put("videoFps", String.valueOf(fps));
    }

    public void disableVideo() {
        put("video", "false");
    }

    public void enableMetric(String name) {
        put("metric." + name, "true");
    }

    public void disableMetric(String name) {
        put("metric." + name, "false");
    }

    public void disableAutoUpdate() {
        put("autoUpdate", "false");
    }

    public void enableCrashHandler() {
        put("enableCrashReporter", "true");
    }

    public void disableCrashHandler() {
        put("enableCrashReporter", "false");
    }

    /**
     * The longest session in seconds; SettingsParser turns it into the session time limit.
     */
    public void setMaxSessionLength(float seconds) {
        put("maxSessionLength", String.valueOf(seconds));
    }
}
