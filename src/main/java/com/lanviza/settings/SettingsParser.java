package com.lanviza.settings;

import android.content.Context;

import com.lanviza.Options;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns the server's option entries into Settings. An entry "name" turns a feature on and
 * "-name" turns it off; "key=value" sets a value and is kept as a server option. The app's own
 * options then apply on top: "video" switches screenshots, "metric.NAME" a feature, and
 * "maxSessionLength" (seconds) limits the session.
 */
public class SettingsParser {

    private static final String[] DEFAULT_FLAGS = {"logs", "screenshots", "sensors", "touches", "activityMonitor",
            "wifi", "phoneState", "location", "feedback", "recordingIndicator", "backgroundRecording"};

    private final Options options;

    public SettingsParser(Context context, Options options) {
        this.options = options;
    }

    public Settings parse(String[] entries) {
        Set<String> flags = new HashSet<String>(Arrays.asList(DEFAULT_FLAGS));
        long interval = 1000L;
        int quality = 60;
        float scale = 0.5f;
        long timeLimit = -1L;
        for (String raw : entries) {
            String entry = raw.trim();
            int eq = entry.indexOf('=');
            try {
                if (eq > 0) {
                    String key = entry.substring(0, eq).trim();
                    String value = entry.substring(eq + 1).trim();
                    options.putServerOption(key, value);
                    if (key.equals("screenshotInterval")) interval = Long.parseLong(value);
                    else if (key.equals("jpegQuality")) quality = Integer.parseInt(value);
                    else if (key.equals("scale")) scale = Float.parseFloat(value);
                    else if (key.equals("sessionTimeLimit")) timeLimit = Long.parseLong(value);
                } else if (entry.startsWith("-")) {
                    flags.remove(entry.substring(1));
                } else if (entry.length() > 0) {
                    flags.add(entry);
                }
            } catch (NumberFormatException ignored) {
                // a malformed value keeps the default
            }
        }
        if (!options.getBoolean("video", true)) {
            flags.remove("screenshots");
        }
        for (String flag : new HashSet<String>(Arrays.asList(DEFAULT_FLAGS))) {
            String metric = options.getString("metric." + flag, null);
            if (metric != null) {
                if (Boolean.parseBoolean(metric)) flags.add(flag); else flags.remove(flag);
            }
        }
        String maxLength = options.getString("maxSessionLength", null);
        if (maxLength != null) {
            timeLimit = (long) (Float.parseFloat(maxLength) * 1000f);
        }
        return new Settings(flags, interval, quality, scale, timeLimit);
    }
}
