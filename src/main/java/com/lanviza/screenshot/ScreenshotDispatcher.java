/*
 * Decides how root views are handed over for capture and starts captures. The constructor copies
 * rendering flags from the settings into a ScreenshotListener. It then picks the active listener
 * by looking for the Unity player class first and the Flutter plugin class second.
 * captureScreenshot collects the root views and passes them to that listener, on the main thread
 * when asked. setTimeoutAction swaps in an ExternalScreenshotCapture, and only after that does
 * offerBitmap accept bitmaps.
 */
package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.lanviza.Constants;
import com.lanviza.lifecycle.ActivityTracker;
import com.lanviza.settings.Settings;
import com.lanviza.util.ClassNames;
import com.lanviza.util.ThreadUtils;
import com.lanviza.util.WindowUtils;

public class ScreenshotDispatcher {

    public enum ScreenshotMode {
        SINGLE_USE, MULTIPLE_USE;

        /**
         * valueOf with the enum class matches the exact constant name, so "SINGLE_USE" works while
         * "single_use" or an unknown name throws IllegalArgumentException.
         */
        public static ScreenshotMode fromString(String s) {
            return ScreenshotMode.valueOf(ScreenshotMode.class, s);
        }
    }

    /**
     * Shared listener that ignores the views; it is the active one when Flutter is found and Unity
     * is not, so captureScreenshot then draws nothing.
     */
    private static ViewsCallback NO_OP_LISTENER = new ViewsCallback() {
        @Override
        public void onViewsCaptured(View[] views) {
        }
    };

    /**
     * Filled as a side effect of isUnityPresent and passed to ViewFactory on older platforms.
     */
    private Class unityPlayerClass;
    private Class flutterPluginClass;

    private final ViewsCallback captureListener;
    private final ScreenshotCallback resultHandler;

    /**
     * Active listener: set by the constructor, replaced by setTimeoutAction, and read by
     * captureScreenshot and offerBitmap.
     */
    private ViewsCallback listener = NO_OP_LISTENER;

    public ScreenshotDispatcher(
            ScreenshotMode mode,
            Settings settings,
            ActivityTracker store,
            HiddenViewRegistry hiddenViews,
            ScreenshotCallback callback) {
        // Built first because both the mode flags below and the listener choice further down use
        // it.
        this.captureListener = new ScreenshotListener(hiddenViews, callback);

        switch (mode) {
            // Single-use captures set four flags; web, surface and texture view capture keep the
            // listener's own defaults.
            case SINGLE_USE:
                ((ScreenshotListener)captureListener).setHideAllInputs(settings.shouldHideAllInputs());
                ((ScreenshotListener)captureListener).setInvalidateBackgrounds(settings.shouldInvalidateBackgrounds());
                ((ScreenshotListener)captureListener).setInvalidateNativeScriptViews(settings.shouldInvalidateNativeScriptViews());
                ((ScreenshotListener)captureListener).setRefreshAppBarLayers(settings.shouldRefreshAppBarLayers());
                break;
            // Multiple-use captures also set web, surface and texture view capture from the
            // settings.
            case MULTIPLE_USE:
                ((ScreenshotListener)captureListener).setCaptureWebViews(settings.shouldCaptureWebViews());
                ((ScreenshotListener)captureListener).setHideAllInputs(settings.shouldHideAllInputs());
                ((ScreenshotListener)captureListener).setCaptureSurfaceViews(settings.shouldCaptureSurfaceViews());
                ((ScreenshotListener)captureListener).setCaptureTextureViews(settings.shouldCaptureTextureViews());
                ((ScreenshotListener)captureListener).setInvalidateNativeScriptViews(settings.shouldInvalidateNativeScriptViews());
                ((ScreenshotListener)captureListener).setInvalidateBackgrounds(settings.shouldInvalidateBackgrounds());
                ((ScreenshotListener)captureListener).setRefreshAppBarLayers(settings.shouldRefreshAppBarLayers());
                break;
        }

        // Unity is checked first, so the Flutter check only runs when the Unity player class is
        // absent.
        if (isUnityPresent()) {
            // Below Oreo a Unity app goes through ViewFactory with the Unity class; from Oreo on
            // the plain capture listener is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                listener = new ViewFactory(unityPlayerClass, store, captureListener, callback);
            } else {
                listener = captureListener;
            }
        } else if(isFlutterPresent()){
            listener = NO_OP_LISTENER;
        } else {
            listener = captureListener;
        }

        this.resultHandler = callback;
    }

    private boolean isUnityPresent() {
        try {
            unityPlayerClass = Class.forName(ClassNames.UNITY_PLAYER);
            Log.d(Constants.LOG_TAG, "unityPlayerClass was found.");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private boolean isFlutterPresent(){
        try {
            flutterPluginClass = Class.forName(ClassNames.FLUTTER_PLUGIN);
            Log.d(Constants.LOG_TAG, "lanvizaFlutterPluginClass was found.");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void captureScreenshot(final boolean runOnUi) {

        final View[] views = WindowUtils.getRootViews();

        // With no root views the result handler is told at once, with all four arguments null, and
        // no listener runs.
        if (views == null || views.length == 0) {
            // Nothing to capture
            resultHandler.onScreenshotReady(null, null, null, null);
            return;
        }

        if (runOnUi) {
            if (ThreadUtils.isMainThread()) {
                // Already running on the main thread
                listener.onViewsCaptured(views);
            } else {
                // Dispatch task to UI thread if not already executing from UI thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onViewsCaptured(views);
                    }
                });
            }
        } else {
            // With runOnUi false the listener runs on whichever thread called this method.
            listener.onViewsCaptured(views);
        }
    }

    public void setTimeoutAction(Runnable runnable) {
        // Replaces whatever listener the constructor chose, the no-op one included, while keeping
        // the same capture listener and result handler.
        listener = new ExternalScreenshotCapture(runnable, captureListener, resultHandler);
    }

    public boolean offerBitmap(Bitmap bitmap) {
        // Only an ExternalScreenshotCapture accepts bitmaps, so this returns false until
        // setTimeoutAction has been called.
        if (listener instanceof ExternalScreenshotCapture) {
            ((ExternalScreenshotCapture)listener).onBitmap(bitmap);
            return true;
        } else {
            return false;
        }
    }

}
