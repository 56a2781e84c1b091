package com.lanviza.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: which one is current, whether it is resumed, and when the app
 * leaves for and comes back from the background (told to the listener under the names the
 * controller uses, onForeground for leaving, onBackground for coming back).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private final Context context;
    private final LifecycleListener listener;
    private WeakReference<Activity> current = new WeakReference<Activity>(null);
    private boolean resumed = false;
    private int started = 0;
    private boolean wentToBackground = false;

    public ActivityTracker(Context context, LifecycleListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    /**
     * Whether the current activity is resumed.
     */
    public boolean getState() {
        return resumed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        current = new WeakReference<Activity>(activity);
        started++;
        if (started == 1 && wentToBackground) {
            wentToBackground = false;
            listener.onBackground(context);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<Activity>(activity);
        resumed = true;
        listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
        listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started <= 0) {
            started = 0;
            if (!activity.isChangingConfigurations()) {
                wentToBackground = true;
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<Activity>(null);
        }
    }
}
