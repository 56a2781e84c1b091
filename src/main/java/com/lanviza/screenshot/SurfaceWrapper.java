package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

/**
 * A SurfaceHolder put in place of a surface's own holder that keeps a copy of the last frame
 * drawn through it.
 */
public interface SurfaceWrapper extends SurfaceHolder {
    Bitmap getFrame();
}
