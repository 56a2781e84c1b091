package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.lanviza.Constants;

/**
 * Delegates view capture to an external task and hands the default capture the same views only
 * when that task throws.
 */
public class ExternalScreenshotCapture implements ViewsCallback {

    private final Runnable task;
    private final ViewsCallback fallback;
    private final ScreenshotCallback callback;

    private long lastCaptureTime = 0;

    public ExternalScreenshotCapture(Runnable task, ViewsCallback fallback, ScreenshotCallback callback) {
        this.task = task;
        this.fallback = fallback;
        this.callback = callback;
    }

    @Override
    public void onViewsCaptured(View[] views) {
        try {
            // Recorded before the task runs, so the time is updated even when the task fails.
            lastCaptureTime = System.currentTimeMillis();
            // run task
            task.run();
        } catch (Throwable e) {
            Log.e(Constants.TAG, "Error during taking screenshots by external provider.", e);
            // run fallback
            fallback.onViewsCaptured(views);
        }
    }

    public void onBitmap(Bitmap bitmap) {
        // The value passed is milliseconds since the last onViewsCaptured, e.g. 150 for a bitmap
        // arriving 150 ms later. Before any capture it is the current epoch time.
        this.callback.onBitmapCaptured(bitmap, System.currentTimeMillis() - lastCaptureTime);
    }
}
