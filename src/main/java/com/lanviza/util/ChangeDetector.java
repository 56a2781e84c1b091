package com.lanviza.util;

import android.graphics.Bitmap;

/**
 * Remembers a screenshot and tells whether a later one differs from it.
 */
public class ChangeDetector {

    private final Bitmap baseline;

    public ChangeDetector(Bitmap baseline) {
        this.baseline = baseline;
    }

    public boolean hasChanged(Bitmap bitmap) {
        return bitmap == null || baseline == null || !baseline.sameAs(bitmap);
    }
}
