/*
 * Pairs a captured Bitmap with its ScreenshotMetadata. Both are set once in the constructor and
 * only read back through getters, and either may be null.
 */
package com.lanviza.util;

import android.graphics.Bitmap;

/**
 * An internal class for holding the screenshot related data.
 */

public class ScreenshotHolder {

    private Bitmap bitmap = null;
    private ScreenshotMetadata metadata = null;

    public ScreenshotHolder(Bitmap bitmap, ScreenshotMetadata metadata) {
        this.bitmap = bitmap;
        this.metadata = metadata;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ScreenshotMetadata getMetadata() {
        return metadata;
    }
}
