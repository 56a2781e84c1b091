package com.lanviza.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the last frame of a wrapped surface, laid over that surface while a screenshot is drawn.
 */
public class TextureViewWrapper extends View {

    private SurfaceWrapper surfaceWrapper;

    public TextureViewWrapper(Context context) {
        super(context);
    }

    public void setSurfaceWrapper(SurfaceWrapper surfaceWrapper) {
        this.surfaceWrapper = surfaceWrapper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap frame = surfaceWrapper != null ? surfaceWrapper.getFrame() : null;
        if (frame != null) {
            canvas.drawBitmap(frame, 0, 0, null);
        }
    }
}
