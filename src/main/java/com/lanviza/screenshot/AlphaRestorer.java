package com.lanviza.screenshot;

import android.view.View;

/**
 * Puts back the alpha the view had when this was made.
 */
public class AlphaRestorer implements Restorable {

    private final View view;
    private final float alpha;

    public AlphaRestorer(View view) {
        this.view = view;
        this.alpha = view.getAlpha();
    }

    @Override
    public void detach() {
        view.setAlpha(alpha);
    }
}
