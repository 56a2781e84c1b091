package com.lanviza.util;

import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import static com.lanviza.Constants.LOG_TAG;
import static com.lanviza.util.PathUtils.shorten;

/**
 * Saves crash data as JSON files under storagePath and lists those files again later.
 */
public class StackTraceStorage {

    private String storagePath;

    public StackTraceStorage(String storagePath) {
        this.storagePath = storagePath;
    }

    public File[] listStackTraceFiles() {

        File[] files = null;

        Log.v(LOG_TAG, "Absolute path: " + storagePath);

        if (storagePath == null) {
            return null;
        }

        try {
            // Lists files matching the same prefix that buildTraceFilePath writes.
            files = new File(storagePath + "/").listFiles(new StackTraceFileFilter("lanviza-stacktrace"));

            // is there anything in the crashes directory
            if (files != null && files.length > 0) {
                Log.d(LOG_TAG, "Found " + files.length + " traces");
            } else {
                // empty or nonexistent crashes directory
                Log.d(LOG_TAG, "No previous stack traces found");
                // An empty directory is returned as null, the same as a missing one, so callers
                // need only a null check.
                files = null;
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Can't send old exceptions", e);
        }

        return files;
    }

    /**
     * The file holds {sessionToken, data}. The path is returned even when the JSON could not be
     * built; null comes only from a null storagePath.
     */
    public File saveStackTrace(String sessionToken, JSONObject dataJson) {

        if (storagePath == null) {
            return null;
        }

        File file = new File(buildTraceFilePath(storagePath, sessionToken));

        try {

            final JSONObject jsonRepresentation = new JSONObject();
            jsonRepresentation.put("sessionToken", sessionToken);
            jsonRepresentation.put("data", dataJson);

            FileUtils.writeBytes(file, jsonRepresentation.toString().getBytes());
            Log.i(LOG_TAG, "Saved stack trace to " + shorten(file.getAbsolutePath()));
        } catch (JSONException ex) {
            Log.d(LOG_TAG, "JSONException: saving crash to disk is failed");
        }

        return file;
    }

    /**
     * Constructs a path used to store a stack trace of sessionToken inside storagePath.
     *
     * @param storagePath  a directory in which stack traces are stored.
     * @param sessionToken a session token to be encoded in file path.
     * @return a file path consisting of a prefix, the session token and a current timestamp.
     */
    public static String buildTraceFilePath(String storagePath, String sessionToken) {

        // A null token becomes "anonymous". Two saves for the same token in one millisecond get
        // the same path.
        return shorten(storagePath + "/" + "lanviza-stacktrace" + "." + (sessionToken == null ? "anonymous" : sessionToken) + "." + System.currentTimeMillis());
    }

}
