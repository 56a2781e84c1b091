package com.lanviza.util;

import android.graphics.Rect;
import android.view.View;

/**
 * This is a bin class for the found view and its name.
 */
public class ViewInfo {

    private final Rect bounds;
    private final String name;
    private final View view;

    /**
     * Fields are set once and never change. The Rect is stored as passed, so later changes the
     * caller makes to it show through getBounds.
     */
    public ViewInfo(String name, View view, Rect bounds) {
        this.bounds = bounds;
        this.name = name;
        this.view = view;
    }

    public String getName() {
        return name;
    }

    public Rect getBounds() {
        return bounds;
    }

    public View getView() {
        return view;
    }
}
