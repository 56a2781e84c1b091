package com.lanviza.screenshot;

import android.graphics.Canvas;

/**
 * One step of drawing a screenshot; it may call the next step.
 */
public interface RenderStep {
    void draw(Canvas canvas, RenderStep next);
}
