package com.lanviza.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * The ad views in the tree (views whose class name ends in "AdView"), each named by its
     * class's package and with its bounds on screen.
     */
    public static List<ViewInfo> collectViewInfos(View root) {
        List<ViewInfo> infos = new ArrayList<ViewInfo>();
        for (View view : findViews(root, View.class)) {
            Class<?> cls = view.getClass();
            if (cls.getSimpleName().endsWith("AdView") && view.isShown()) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                infos.add(new ViewInfo(cls.getPackage() != null ? cls.getPackage().getName() : cls.getName(), view, rect));
            }
        }
        return infos;
    }

    /**
     * The root and all its descendants that are instances of the type, in depth-first order.
     */
    public static <T> List<T> findViews(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (view == null) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    public static List<View> findViewsById(View root, Integer id) {
        List<View> found = new ArrayList<View>();
        for (View view : findViews(root, View.class)) {
            if (id != null && view.getId() == id) {
                found.add(view);
            }
        }
        return found;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static String getAccessibilityClassName(View view) {
        CharSequence name = view.getAccessibilityClassName();
        return name != null ? name.toString() : null;
    }

    /**
     * The content description, else the text of a TextView.
     */
    public static String getLabel(View view) {
        CharSequence label = view.getContentDescription();
        if (label == null && view instanceof TextView) {
            label = ((TextView) view).getText();
        }
        return label != null ? label.toString() : null;
    }

    /**
     * The resource name of the view's id, or null for a view without one.
     */
    public static String getViewId(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }

    public static String getViewTag(View view) {
        Object tag = view.getTag();
        return tag != null ? tag.toString() : null;
    }

    /**
     * The share of the view's area visible on screen, from 0 to 1.
     */
    public static float getVisibleRatio(View view) {
        Rect rect = new Rect();
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(rect)) {
            return 0f;
        }
        return (rect.width() * (float) rect.height()) / (view.getWidth() * (float) view.getHeight());
    }

    public static int indexInParent(View view) {
        return ((ViewGroup) view.getParent()).indexOfChild(view);
    }
}
