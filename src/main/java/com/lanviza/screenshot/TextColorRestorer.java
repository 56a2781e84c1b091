package com.lanviza.screenshot;

import android.content.res.ColorStateList;
import android.widget.TextView;

/**
 * Puts back the text colours the view had when this was made.
 */
public class TextColorRestorer implements Restorable {

    private final TextView view;
    private final ColorStateList colors;

    public TextColorRestorer(TextView view) {
        this.view = view;
        this.colors = view.getTextColors();
    }

    @Override
    public void detach() {
        view.setTextColor(colors);
    }
}
