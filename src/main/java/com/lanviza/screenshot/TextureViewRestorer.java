package com.lanviza.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;
import android.view.View;

/**
 * Draws a TextureView's current content, which a software canvas does not get from the
 * TextureView itself; laid over it while a screenshot is drawn.
 */
public class TextureViewRestorer extends View {

    private TextureView textureView;

    public TextureViewRestorer(Context context) {
        super(context);
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap content = textureView != null && textureView.isAvailable() ? textureView.getBitmap() : null;
        if (content != null) {
            canvas.drawBitmap(content, 0, 0, null);
        }
    }
}
