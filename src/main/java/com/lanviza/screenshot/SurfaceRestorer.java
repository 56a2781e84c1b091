package com.lanviza.screenshot;

import android.view.SurfaceView;

/**
 * Makes a SurfaceView skip drawing again after it was made to draw for a screenshot.
 */
public class SurfaceRestorer implements Restorable {

    private final SurfaceView view;

    public SurfaceRestorer(SurfaceView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view.setWillNotDraw(true);
    }
}
