package com.lanviza.screenshot;

import android.app.Activity;
import android.view.View;

import com.lanviza.lifecycle.ActivityTracker;
import com.lanviza.util.ViewUtils;

/**
 * Capture for apps built around a Unity player: when the current activity holds the player, only
 * that activity's window is captured, since the player's GL content covers the screen; otherwise
 * all root views are.
 */
public class ViewFactory implements ViewsCallback {

    private final Class unityPlayer;
    private final ActivityTracker activityTracker;
    private final ViewsCallback capture;

    public ViewFactory(Class unityPlayer, ActivityTracker activityTracker, ViewsCallback capture, ScreenshotCallback callback) {
        this.unityPlayer = unityPlayer;
        this.activityTracker = activityTracker;
        this.capture = capture;
    }

    @Override
    public void onViewsCaptured(View[] views) {
        Activity activity = activityTracker != null ? activityTracker.getCurrentActivity() : null;
        View decor = activity != null && activity.getWindow() != null ? activity.getWindow().peekDecorView() : null;
        if (decor != null && !ViewUtils.findViews(decor, unityPlayer).isEmpty()) {
            capture.onViewsCaptured(new View[]{decor});
        } else {
            capture.onViewsCaptured(views);
        }
    }
}
