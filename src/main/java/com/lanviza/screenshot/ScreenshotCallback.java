/*
 * Receives what a capture produces: a finished screenshot with metadata, ignored classes and view
 * bounds, a capture result or a bitmap with its screen time, and a hook for a surface holder.
 */
package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.lanviza.event.DiagnosticLogEvent.LogSink;
import com.lanviza.util.ScreenshotMetadata;
import com.lanviza.util.ViewInfo;

import java.util.List;
import java.util.Set;

/**
 * The ScreenshotCallback provides the necessary callback conditions when a view has been captured
 */
public interface ScreenshotCallback extends LogSink {

    void onScreenshotReady(
            Bitmap screenshot,
            ScreenshotMetadata metadata,
            Set<String> ignoredClasses,
            List<ViewInfo> viewInfos);

    void onViewCaptured(CaptureResult captureResult, long screenTime);

    void onBitmapCaptured(Bitmap bitmap, long screenTime);

    /**
     * ViewRenderer hands a SurfaceView's current holder here, casts the returned object to
     * SurfaceWrapper and stores it back into the view.
     */
    SurfaceHolder prepareSurface(SurfaceHolder surfaceHolder);

}
