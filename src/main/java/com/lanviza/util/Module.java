package com.lanviza.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import org.json.JSONObject;

/**
 * A part of the SDK that ModuleRegistry tells about sessions, activities and crashes. Each hook
 * does nothing unless a module overrides it.
 */
public abstract class Module {

    public void onSessionStarting(Context context) {
    }

    public void onSessionStarted(Context context, JSONObject response) {
    }

    public void onSessionStopped() {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onCrash(Context context, ScreenshotHolder screenshot) {
    }

    public void persist() {
    }

    public void setIdentifier(String identifier) {
    }

    public void logThrowable(Throwable cause) {
    }

    public void attachFile(File file) {
    }
}
