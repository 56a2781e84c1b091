/*
 * Hands at most one result to the target. Whichever of the timeout runnable, onScreenshotReady,
 * onViewCaptured or onBitmapCaptured runs first sets finished, and later calls only run the
 * pending action. All four synchronize on this instance, so checking and setting finished cannot
 * interleave. The timeout exists only once scheduleTimeout has been called; without that, a
 * capture that never reports gives the target nothing.
 */
package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.lanviza.event.DiagnosticLogEvent.LogLevel;
import com.lanviza.event.DiagnosticLogEvent.LogSink;
import com.lanviza.util.ScreenshotHolder;
import com.lanviza.util.ScreenshotMetadata;
import com.lanviza.util.ViewInfo;

import java.util.List;
import java.util.Set;

/**
 *  A {@link ScreenshotCallback} which hands the first captured screenshot to its target as a
 *  copy in a {@link ScreenshotHolder}, or hands null to the target if no screenshot arrives
 *  before the timeout.
 */
public class TimeoutScreenshotCallback implements ScreenshotCallback {

    /**
     * Three seconds, counted from the scheduleTimeout call.
     */
    private static final int TIMEOUT_MS = 3000;

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whichever thread
     * schedules it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScreenshotTarget callback;
    private final LogSink reporter;
    /**
     * Optional action run after the next result or the timeout, even when that result is ignored
     * because one was already delivered.
     */
    private Runnable pendingAction;
    /**
     * Guarded by this object's monitor; becomes true with the first delivered result or the
     * timeout.
     */
    private boolean finished = false;

    public TimeoutScreenshotCallback(LogSink reporter, ScreenshotTarget callback) {
        this.callback = callback;
        this.reporter = reporter;
    }

    /**
     * Clearing the field after running means a second result or the timeout does not run the same
     * action again.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    @Override
    public void log(LogLevel level, String message) {
        reporter.log(level, message);
    }

    public void scheduleTimeout() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutScreenshotCallback.this) {
                    if (!finished) {
                        if (callback != null) {
                            callback.onScreenshot(null);
                        }
                        finished = true;
                    }
                    // Runs even when a result already arrived, so an action set after the result
                    // still runs when the timeout fires.
                    runPendingAction();
                }
            }
        }, TIMEOUT_MS);
    }

    @Override
    public synchronized void onScreenshotReady(
            Bitmap screenshot,
            ScreenshotMetadata metadata,
            Set<String> ignoredClasses,
            List<ViewInfo> viewInfos) {
        if (!finished) {
            if (callback != null) {
                if (screenshot != null) {
                    // copy() always returns a new bitmap, unlike createBitmap(source), which may
                    // return the source itself.
                    callback.onScreenshot(new ScreenshotHolder(screenshot.copy(screenshot.getConfig(), false), metadata));
                } else {
                    callback.onScreenshot(null);
                }
            }
            finished = true;
        }
        runPendingAction();
    }

    @Override
    public synchronized void onViewCaptured(CaptureResult captureResult, long screenTime) {
        // A capture result carries no bitmap, so the target receives null even on this path.
        if (!finished) {
            if (callback != null) {
                callback.onScreenshot(null);
            }
            finished = true;
        }
        runPendingAction();
    }

    @Override
    public synchronized void onBitmapCaptured(Bitmap bitmap, long screenTime) {
        if (!finished) {
            if (callback != null) {
                if (bitmap != null) {
                    callback.onScreenshot(new ScreenshotHolder(Bitmap.createBitmap(bitmap), null));
                } else {
                    callback.onScreenshot(null);
                }
            }
            finished = true;
        }
        runPendingAction();
    }

    public void setPendingAction(Runnable runnable) {
        this.pendingAction = runnable;
    }

    @Override
    public synchronized SurfaceHolder prepareSurface(SurfaceHolder s) {
        // Offers no holder, so when ViewRenderer asks through this callback no texture wrapper is
        // added for the surface.
        return null;
    }
}
