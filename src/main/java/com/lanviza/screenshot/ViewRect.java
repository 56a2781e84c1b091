package com.lanviza.screenshot;

import android.view.View;

/**
 * A view's place on screen, read when this is made.
 */
public class ViewRect {

    private final float left;
    private final float top;
    private final float width;
    private final float height;

    public ViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        left = location[0];
        top = location[1];
        width = view.getWidth();
        height = view.getHeight();
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
