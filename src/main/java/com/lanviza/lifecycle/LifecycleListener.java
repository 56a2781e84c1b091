package com.lanviza.lifecycle;

import android.app.Activity;
import android.content.Context;

/**
 * Receives what ActivityTracker sees of the app's activities.
 */
public abstract class LifecycleListener {

    /**
     * The app's last started activity stopped: the app went to the background.
     */
    public abstract void onForeground();

    /**
     * An activity started after the app had been in the background.
     */
    public abstract void onBackground(Context context);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivityPaused(Activity activity);

    public abstract void onUserChanged(String user);
}
