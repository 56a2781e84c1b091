package com.lanviza;

public class Constants {

    /**
     * Android log tag of the SDK; LOG_TAG is the same tag for the capture and storage helpers.
     */
    public static final String TAG = "LanviZa";
    public static final String LOG_TAG = TAG;
}
