package com.lanviza.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Finds the app's windows through WindowManagerGlobal, which holds every root view.
 */
public class WindowUtils {

    /**
     * The root views of all windows, the topmost last; an empty array when they can't be read.
     */
    public static View[] getRootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = global.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            synchronized (instance) {
                List<?> list = (List<?>) views.get(instance);
                return list.toArray(new View[list.size()]);
            }
        } catch (Throwable e) {
            return new View[0];
        }
    }

    /**
     * The activity of the topmost window that belongs to one, or null.
     */
    public static Activity getCurrentActivity() {
        View[] roots = getRootViews();
        for (int i = roots.length - 1; i >= 0; i--) {
            Activity activity = toActivity(roots[i].getContext());
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    private static Activity toActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The status bar height in pixels, or -1 when the system does not define one.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : -1;
    }

    /**
     * The window of the activity the view belongs to, or null.
     */
    public static Window getWindow(View view) {
        Activity activity = toActivity(view.getContext());
        return activity != null ? activity.getWindow() : null;
    }
}
