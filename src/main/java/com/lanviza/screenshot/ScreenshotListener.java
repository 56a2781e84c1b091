package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.lanviza.event.DiagnosticLogEvent;
import com.lanviza.util.ScreenshotMetadata;
import com.lanviza.util.ViewInfo;
import com.lanviza.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws the root views into one screen-sized bitmap and hands it to the callback with the view
 * hierarchy of the top window, the texts on screen and the ad views. Surfaces, textures and web
 * views are copied with PixelCopy (Android O and later) when their capture is on; otherwise
 * ViewRenderer draws the views in software.
 */
public class ScreenshotListener implements ViewsCallback {

    private final HiddenViewRegistry hiddenViews;
    private final ScreenshotCallback callback;
    private final RenderOptions options = new RenderOptions();
    private boolean captureWebViews;
    private boolean captureSurfaceViews;
    private boolean captureTextureViews;

    public ScreenshotListener(HiddenViewRegistry hiddenViews, ScreenshotCallback callback) {
        this.hiddenViews = hiddenViews;
        this.callback = callback;
    }

    public void setCaptureWebViews(boolean value) {
        captureWebViews = value;
    }

    public void setCaptureSurfaceViews(boolean value) {
        captureSurfaceViews = value;
    }

    public void setCaptureTextureViews(boolean value) {
        captureTextureViews = value;
    }

    public void setHideAllInputs(boolean value) {
        options.hideAllInputs = value;
    }

    public void setInvalidateBackgrounds(boolean value) {
        options.invalidateBackgrounds = value;
    }

    public void setInvalidateNativeScriptViews(boolean value) {
        options.invalidateNativeScriptViews = value;
    }

    public void setRefreshAppBarLayers(boolean value) {
        options.refreshAppBarLayers = value;
    }

    @Override
    public void onViewsCaptured(View[] roots) {
        final List<View> views = new ArrayList<View>();
        for (View root : roots) {
            if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
                views.add(root);
            }
        }
        if (views.isEmpty()) {
            callback.onScreenshotReady(null, null, null, null);
            return;
        }
        final View top = views.get(views.size() - 1);
        final Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(top.getResources().getDisplayMetrics().widthPixels,
                    top.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            callback.log(DiagnosticLogEvent.LogLevel.W, "Out of memory for a screenshot");
            callback.onScreenshotReady(null, null, null, null);
            return;
        }
        final Canvas canvas = new Canvas(bitmap);
        final List<ViewInfo> infos = new ArrayList<ViewInfo>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (captureSurfaceViews || captureTextureViews || captureWebViews)) {
            new PixelCopyCapturer(canvas, views, infos, hiddenViews, new CanvasCallback() {
                @Override
                public Canvas getCanvas() {
                    return canvas;
                }

                @Override
                public void onFinished() {
                    deliver(bitmap, top, views, infos);
                }

                @Override
                public void onError() {
                    callback.onScreenshotReady(null, null, null, null);
                }

                @Override
                public void log(DiagnosticLogEvent.LogLevel level, String text) {
                    callback.log(level, text);
                }
            }).captureAll();
        } else {
            new ViewRenderer(canvas, views, infos, hiddenViews, options).render(null);
            deliver(bitmap, top, views, infos);
        }
    }

    private void deliver(Bitmap bitmap, View top, List<View> views, List<ViewInfo> infos) {
        ScreenshotMetadata metadata;
        try {
            metadata = new ScreenshotMetadata(top);
        } catch (Exception e) {
            metadata = null;
        }
        Set<String> texts = new HashSet<String>();
        int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        int numberPassword = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        for (View root : views) {
            for (TextView view : ViewUtils.findViews(root, TextView.class)) {
                if (view.isShown() && view.length() > 0 && (view.getInputType() & password) != password
                        && (view.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) != numberPassword
                        && !hiddenViews.isInsideHiddenView(view)) {
                    texts.add(view.getText().toString());
                }
            }
        }
        callback.onScreenshotReady(bitmap, metadata, texts, infos);
    }
}
