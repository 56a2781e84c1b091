package com.lanviza.screenshot;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lanviza.Constants;
import com.lanviza.event.DiagnosticLogEvent.LogLevel;
import com.lanviza.util.ViewInfo;
import com.lanviza.util.ViewUtils;
import com.lanviza.util.WindowUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class takes care of taking screenshots on API >= Oreo with the PixelCopy API.
 * <p/>
 * A draw listener is attached to each view, and once the view has been drawn, a PixelCopy request
 * is made for its window (or for its only SurfaceView, if that covers most of the view). A timeout
 * resolves the capture in case the view is never drawn. Hidden views are painted black on the
 * copied bitmap.
 */
public class PixelCopyCapturer {

    /**
     * If the view is not drawn within this time, the timeout counts it as finished and reports an
     * error when it is the last one.
     */
    private static final long COPY_TIMEOUT_MS = 1000L;

    // Delay between the view being drawn and the PixelCopy request
    private static final long DRAW_DELAY_MS = 64L;

    // Minimum visible ratio of a single SurfaceView for copying the surface instead of the window
    private static final float SURFACE_VISIBLE_RATIO = 0.8f;

    private final CanvasCallback callback;

    private final List<View> views;
    private final List<ViewInfo> screenshots;
    private final Canvas canvas;
    private final HiddenViewRegistry hiddenViews;

    // All pixel copy calls are non-blocking, so every time a copy is done (or has failed), increment
    // this counter; the callback is invoked once all views are done
    private AtomicInteger finishedCopies = new AtomicInteger(0);

    private enum CopyTarget {
        WINDOW, SURFACE;

        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any name other than
         * WINDOW or SURFACE.
         */
        public static CopyTarget fromString(String s) {
            return CopyTarget.valueOf(CopyTarget.class, s);
        }
    }

    public PixelCopyCapturer(
            Canvas canvas,
            List<View> views,
            List<ViewInfo> screenshots,
            HiddenViewRegistry hiddenViews,
            CanvasCallback callback) {
        this.canvas = canvas;
        this.views = views;
        this.screenshots = screenshots;
        this.hiddenViews = hiddenViews;
        this.callback = callback;
    }

    /**
     * Copies run asynchronously, so bounds are added to screenshots before any pixels arrive; when
     * no view has a window, the error callback can run before this returns.
     */
    public void captureAll() {
        for (View view : views) {
            // Capture a single view from it's parent window
            captureView(canvas, hiddenViews, view);

            // Collect the screenshot element bounds
            List<ViewInfo> views = ViewUtils.collectViewInfos(view);
            screenshots.addAll(views);
        }
    }

    private void captureView(Canvas canvas, HiddenViewRegistry hiddenViews, View view) {
        Window window = WindowUtils.getWindow(view);

        // A view that cannot be copied still advances the counter; otherwise the callback would
        // never fire.
        if (window == null || window.peekDecorView() == null) {
            int fc = finishedCopies.incrementAndGet();
            if (fc >= views.size()) {
                Log.d(Constants.LOG_TAG, "Window is not ready for pixel copy");
                callback.onError();
            }
            return;
        }
        // Hidden view bounds are read now, before the draw, and painted over the copy later.
        final HiddenViewRects rects = new HiddenViewRects();
        for (Integer viewId : hiddenViews.getHiddenViewIds()) {
            View hiddenView = view.findViewById(viewId);
            if (hiddenView != null) {
                rects.add(new ViewRect(hiddenView));

                // Force a redraw of the hidden view
                hiddenView.invalidate();
            }
        }
        final long startTime = System.currentTimeMillis();
        // One bitmap per view, sized to the canvas rather than to the view.
        final Bitmap screenshot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Attach a draw listener which issues the PixelCopy request once the view has been drawn
            ViewDrawListener drawListener = createDrawListener(window, view, screenshot, rects, startTime);

            // Invalidate the view so that the attached listener gets a draw call
            view.invalidate();
            view.getViewTreeObserver().addOnDrawListener(drawListener);
            // This only posts the timeout; the copy itself is posted from onDraw.
            drawListener.scheduleCopy();
        } else {
            // PixelCopy is not available below Oreo
            int fc = finishedCopies.incrementAndGet();
            if (fc >= views.size()) {
                Log.d(Constants.LOG_TAG, "Api level error for pixel copy");
                callback.onError();
            }
        }
    }

    /**
     * Exactly one of the first draw and the timeout proceeds; the timeout advances the counter
     * itself, the draw does so through the copy listener.
     */
    @SuppressLint("NewApi")
    private ViewDrawListener createDrawListener(
            final Window window,
            final View view,
            final Bitmap screenshot,
            final HiddenViewRects rects,
            final long startTime) {
        return new ViewDrawListener() {

            // Reference to the listener itself, used as the lock and for removing it from the view
            private final ViewDrawListener self = this;
            // Guarded by the listener's lock; whichever of onDraw and the timeout runs first
            // clears it, and the other then does nothing.
            private boolean awaitingDraw = true;

            private Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (self) {
                        if (!awaitingDraw) {
                            return;
                        }
                        awaitingDraw = false;
                        view.getViewTreeObserver().removeOnDrawListener(self);
                        int fc = finishedCopies.incrementAndGet();
                        if (fc >= views.size()) {
                            Log.d(Constants.LOG_TAG, "Pixel copy timeout");
                            callback.onError();
                        }
                    }
                }
            };

            private Runnable copyRunnable = new Runnable() {
                @Override
                public void run() {

                    // The window may have been removed in the time the callback was queued
                    if (window.peekDecorView() == null) {
                        int fc = finishedCopies.incrementAndGet();
                        if (fc >= views.size()) {
                            Log.d(Constants.LOG_TAG, "Window is not ready for pixel copy");
                            callback.onError();
                        }
                        return;
                    }

                    try {
                        // If there is only one surface and it occupies most of the view, then
                        // request a PixelCopy for that surface, otherwise for the whole window
                        List<SurfaceView> surfageViews = ViewUtils.findViews(view, SurfaceView.class);
                        // The surface is copied only for exactly one SurfaceView visible by more
                        // than 0.8; at exactly 0.8 the whole window is copied.
                        if (surfageViews.size() == 1 &&
                                ViewUtils.getVisibleRatio(surfageViews.get(0)) > SURFACE_VISIBLE_RATIO) {
                            requestSurfaceCopy(surfageViews.get(0), screenshot, rects, startTime);
                        } else {
                            requestWindowCopy(window, screenshot, rects, startTime);
                        }
                    } catch (IllegalArgumentException e) {

                        // Quietly fail on invalid parameters passed to PixelCopy
                        int fc = finishedCopies.incrementAndGet();
                        if (fc >= views.size()) {
                            Log.d(Constants.LOG_TAG, "Illegal pixel copy request", e);
                            callback.onError();
                        }
                    }
                }
            };

            private Runnable removeListenerRunnable = new Runnable() {
                @SuppressLint("NewApi") // Suppress warning since this function is only called on>=Oreo
                @Override
                public void run() {
                    // Removal is posted because ViewTreeObserver does not allow removing an
                    // OnDrawListener from inside onDraw.
                    view.getViewTreeObserver().removeOnDrawListener(self);
                }
            };

            @Override
            public void onDraw() {
                synchronized (self) {
                    // Prevent the timeout runnable from resolving the capture
                    if (!awaitingDraw) {
                        return;
                    }
                    awaitingDraw = false;

                    // Request the copy a little after the view has been drawn
                    view.postDelayed(copyRunnable, DRAW_DELAY_MS);

                    // Remove the listener from the view so that it is not called again
                    view.post(removeListenerRunnable);
                }
            }

            @Override
            public void scheduleCopy() {
                view.postDelayed(timeoutRunnable, COPY_TIMEOUT_MS);
            }
        };
    }

    /**
     * Synchronized on the capturer, so requests from several views are issued one at a time;
     * results arrive on the main thread.
     */
    @SuppressLint("NewApi") // Suppress warning since this function is only called on >= Oreo
    private synchronized void requestWindowCopy(Window window, Bitmap screenshot, HiddenViewRects rects, long startTime) {
        PixelCopy.request(
                window,
                screenshot,
                createCopyListener(screenshot, rects, startTime, CopyTarget.WINDOW),
                new Handler(Looper.getMainLooper())
        );
    }

    @SuppressLint("NewApi") // Suppress warning since this function is only called on >= Oreo
    private synchronized void requestSurfaceCopy(
            SurfaceView surfaceView,
            Bitmap screenshot,
            HiddenViewRects rects,
            long startTime) {
        PixelCopy.request(
                surfaceView,
                screenshot,
                createCopyListener(screenshot, rects, startTime, CopyTarget.SURFACE),
                new Handler(Looper.getMainLooper())
        );
    }

    @SuppressLint("NewApi") // Suppress warning since this function is only called on >= Oreo
    private PixelCopy.OnPixelCopyFinishedListener createCopyListener(
            final Bitmap screenshot,
            final HiddenViewRects rects,
            final long startTime,
            final CopyTarget copyTarget) {
        return new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {

                // Elapsed time starts before the draw listener was attached, so it includes the
                // wait for the draw and DRAW_DELAY_MS.
                long endTime = System.currentTimeMillis();
                try {
                    // Hidden views are painted even when the copy failed.
                    boolean isValid = rects.isValid();
                    if (isValid) {
                        paintHiddenViews();
                    }
                    if (isValid && copyResult == PixelCopy.SUCCESS) {
                        // Drawn at the canvas origin, matching the canvas-sized bitmap.
                        canvas.drawBitmap(screenshot, 0, 0, null);
                    }
                    // If painting throws, the catch block counts this copy instead.
                    int fc = finishedCopies.incrementAndGet();
                    // Only the copy that finishes last reports; its own result decides the
                    // outcome, and every successful bitmap has been drawn to the canvas.
                    if (fc >= views.size()) {
                        if (copyResult != PixelCopy.SUCCESS) {
                            Log.d(Constants.LOG_TAG, "PixelCopy Result Error " + (endTime - startTime));
                            callback.onError();
                        } else {
                            if (isValid) {
                                switch (copyTarget) {
                                    case WINDOW:
                                        callback.log(LogLevel.I, "Took a screenshot with " + views.size() +
                                                " window, " + rects.size() + "hidden views: "  + (endTime - startTime));
                                        break;
                                    case SURFACE:
                                        callback.log(LogLevel.I, "Took a screenshot with " + views.size() +
                                                " window with surface(s), " + rects.size() + "hidden views: "  + (endTime - startTime));
                                        break;
                                }
                                callback.onFinished();
                            } else {
                                callback.log(LogLevel.I, "Skipping invalid screenshot " + (endTime - startTime));
                                callback.onError();
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any failure after obtaining the result of the pixel copy request (i.e. unable
                    // to paint hidden views) fails the capture
                    int fc = finishedCopies.incrementAndGet();
                    if (fc >= views.size()) {
                        Log.d(Constants.LOG_TAG, "Draw error during pixel copy " + (endTime - startTime), e);
                        callback.onError();
                    }
                }
            }

            private void paintHiddenViews() {
                // Locks the bitmap while its pixels are overwritten.
                synchronized (screenshot) {
                    for (ViewRect rect : rects) {
                        int minX = Math.max((int) rect.getLeft(), 0);
                        // Rects are clipped to the bitmap: left -10, width 30 on a 40-pixel-wide
                        // bitmap fills x from 0 to 19.
                        int maxX = (int) Math.min(screenshot.getWidth(), rect.getLeft() + rect.getWidth());
                        for (int x = minX; x < maxX; x++) {
                            int minY = Math.max((int) rect.getTop(), 0);
                            int maxY = (int) Math.min(screenshot.getHeight(), rect.getTop() + rect.getHeight());
                            for (int y = minY; y < maxY; y++) {
                                screenshot.setPixel(x, y, Color.BLACK);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * The ViewDrawListener is an OnDrawListener which can also start a timeout in case it is
     * never called.
     */
    @SuppressLint("NewApi") // Suppress warning since this function is only called on>=Oreo
    private static abstract class ViewDrawListener implements ViewTreeObserver.OnDrawListener {

        /**
         * Use this function to begin the countdown for the timeout runnable which is used to
         * resolve the result in case the Listener was never called.
         */
        public abstract void scheduleCopy();
    }
}
