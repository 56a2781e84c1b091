package com.lanviza.util;

import android.util.Log;

import com.lanviza.Constants;

/**
 * Writes the SDK's own messages to the Android log under Constants.TAG.
 */
public class Logger {

    public static void log(int priority, String message, Throwable error) {
        Log.println(priority, Constants.TAG, error == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(error));
    }
}
