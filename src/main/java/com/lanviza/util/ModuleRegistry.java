package com.lanviza.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Passes each call on to the registered modules in registration order.
 */
public class ModuleRegistry {

    private final List<Module> modules = new ArrayList<Module>();

    public void register(Module module) {
        modules.add(module);
    }

    public void onSessionStarting(Context context) {
        for (Module m : modules) m.onSessionStarting(context);
    }

    public void onSessionStarted(Context context, JSONObject response) {
        for (Module m : modules) m.onSessionStarted(context, response);
    }

    public void onSessionStopped() {
        for (Module m : modules) m.onSessionStopped();
    }

    public void onActivityResumed(Activity activity) {
        for (Module m : modules) m.onActivityResumed(activity);
    }

    public void onActivityPaused(Activity activity) {
        for (Module m : modules) m.onActivityPaused(activity);
    }

    public void onCrash(Context context, ScreenshotHolder screenshot) {
        for (Module m : modules) m.onCrash(context, screenshot);
    }

    public void persist() {
        for (Module m : modules) m.persist();
    }

    public void setIdentifier(String identifier) {
        for (Module m : modules) m.setIdentifier(identifier);
    }

    public void logThrowable(Throwable cause) {
        for (Module m : modules) m.logThrowable(cause);
    }

    public void attachFile(File file) {
        for (Module m : modules) m.attachFile(file);
    }
}
