/*
 * Draws root views into one shared canvas after temporarily adjusting their view trees, so content
 * that a plain draw would miss or should not show comes out right. For each root, prepareViews
 * adds wrapper siblings for surface, texture and web views, masks password or all input text and
 * hidden views, and records an undo step for each change. renderView then moves the canvas to the
 * root's screen position, draws, and runs the undo steps in a finally block. After each root is
 * drawn, its view infos are appended to the shared screenshots list.
 */
package com.lanviza.screenshot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviza.Constants;
import com.lanviza.util.ClassNames;
import com.lanviza.util.ViewInfo;
import com.lanviza.util.ViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The ViewRenderer is responsible for drawing the view to a canvas
 */
public class ViewRenderer {

    /**
     * 0x81, TYPE_CLASS_TEXT 0x1 combined with TYPE_TEXT_VARIATION_PASSWORD 0x80; used as a bit
     * test on the input type.
     */
    private static final int INPUT_TYPE_PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    /**
     * 0x12, TYPE_CLASS_NUMBER 0x2 combined with TYPE_NUMBER_VARIATION_PASSWORD 0x10; compared
     * after masking the class and variation bits.
     */
    private static final int INPUT_TYPE_NUMBER_PASSWORD = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    /**
     * argb(0,0,0,0) is 0, fully transparent: text set to it keeps its layout but draws no visible
     * glyphs.
     */
    private static final int TRANSPARENT = Color.argb(0, 0, 0, 0);

    private final Canvas canvas;
    private final List<View> views;
    /**
     * Shared output list; render appends each root's view infos right after drawing that root.
     */
    private final List<ViewInfo> screenshots;
    private final HiddenViewRegistry hiddenViews;
    /**
     * Flags read in prepareViews: refreshAppBarLayers, hideAllInputs, invalidateBackgrounds and
     * invalidateNativeScriptViews.
     */
    private final RenderOptions options;

    public ViewRenderer(
            Canvas canvas,
            List<View> views,
            List<ViewInfo> screenshots,
            HiddenViewRegistry hiddenViews,
            RenderOptions options) {
        this.canvas = canvas;
        this.views = views;
        this.screenshots = screenshots;
        this.hiddenViews = hiddenViews;
        this.options = options;
    }

    /**
     * With a start step, drawing is deferred into the step handed to it, so the caller decides
     * when it happens. If the caller never invokes that step, nothing is drawn and no view infos
     * are collected. The inner step first runs its own next step, called with null, and only then
     * renders the views.
     */
    public void render(RenderStep onRenderStart) {
        if (onRenderStart != null) {
            onRenderStart.draw(canvas, new RenderStep() {
                @Override
                public void draw(Canvas canvas, RenderStep nextStep) {
                    if (nextStep != null) {
                        nextStep.draw(canvas, null);
                    }
                    for (View view : views) {
                        renderView(canvas, hiddenViews, view);

                        // Infos are collected per root after that root is drawn, so screenshots
                        // follows the order of views.
                        List<ViewInfo> views = ViewUtils.collectViewInfos(view);
                        screenshots.addAll(views);
                    }
                }
            });
        } else {
            // Without a start step the views are rendered in list order right away.
            for (View view : views) {
                renderView(canvas, hiddenViews, view);

                List<ViewInfo> views = ViewUtils.collectViewInfos(view);
                screenshots.addAll(views);
            }
        }
    }

    private void renderView(Canvas canvas, HiddenViewRegistry hiddenViews, View view) {
        // isHidden compares only this root's id; hidden descendants are handled in prepareViews by
        // setting their alpha to 0.
        if (hiddenViews.isHidden(view)) {
            // Make sure the entire View is not hidden
            return;
        }

        int[] location = new int[2];
        Matrix matrix = new Matrix();
        view.getLocationOnScreen(location);

        // setMatrix replaces any earlier transform, so each root starts from its own screen
        // offset; a root at screen position (0, 63) is drawn 63 pixels down.
        matrix.setTranslate(location[0], location[1]);
        canvas.setMatrix(matrix);

        // Every change made here must be undone, and the finally block does so even if draw
        // throws.
        RestoreActions restoreAction = prepareViews(view, hiddenViews, null);
        try {
            view.draw(canvas);
        } finally {
            restoreViews(restoreAction);
        }
    }

    private void restoreViews(RestoreActions restoreAction) {
        // Undo steps run in the order they were recorded, each through detach; for a ViewDetacher
        // this removes an inserted wrapper.
        for (Restorable restore : restoreAction.restoreActions) {
            restore.detach();
        }
    }

    private RestoreActions prepareViews(View root, HiddenViewRegistry hiddenViews, ScreenshotCallback listener) {

        RestoreActions restoreAction = new RestoreActions();

        // Prepare surface views so they appear and are captured
        List<SurfaceView> surfaceViews = ViewUtils.findViews(root, SurfaceView.class);
        // Hidden surfaces are skipped entirely: their drawing is not enabled and no wrapper is
        // added.
        for (SurfaceView surfaceView : surfaceViews) {

            if (hiddenViews.isHidden(surfaceView)) {
                // Do not capture hidden views
                continue;
            }

            // Clearing willNotDraw lets draw reach the surface, and a SurfaceRestorer is recorded
            // so the change is undone.
            if (surfaceView.willNotDraw()) {
                surfaceView.setWillNotDraw(false);

                SurfaceRestorer restore = new SurfaceRestorer(surfaceView);
                restoreAction.restoreActions.add(restore);
            }

            ViewGroup parent = (ViewGroup) surfaceView.getParent();

            // The wrapper goes in at index + 1, directly after the surface in its parent, so it
            // draws above it. layout is called directly so it has the surface's bounds at draw
            // time without a layout pass.
            if (surfaceView instanceof GLSurfaceView) {
                int index = ViewUtils.indexInParent(surfaceView);

                GLSurfaceView glSurfaceView = new GlSurfaceWrapper(surfaceView.getContext(), (GLSurfaceView) surfaceView);
                glSurfaceView.layout(
                        surfaceView.getLeft(),
                        surfaceView.getTop(),
                        surfaceView.getRight(),
                        surfaceView.getBottom());

                glSurfaceView.invalidate();
                glSurfaceView.setWillNotDraw(false);
                parent.addView(glSurfaceView, index+1);

                ViewDetacher detach = new ViewDetacher(glSurfaceView);
                restoreAction.restoreActions.add(detach);
            }
            // Matched by exact class name, so subclasses are not; this wrapper gets no source.
            if (surfaceView.getClass().getName().equals(ClassNames.GL_PLACEHOLDER_SURFACE)) {

                ViewGroup placeholderParent = (ViewGroup) surfaceView.getParent();
                int placeholderIndex = ViewUtils.indexInParent(surfaceView);

                GlSurfaceWrapper glSurfaceView = new GlSurfaceWrapper(surfaceView.getContext());
                glSurfaceView.setSource(null);
                glSurfaceView.layout(
                        surfaceView.getLeft(),
                        surfaceView.getTop(),
                        surfaceView.getRight(),
                        surfaceView.getBottom());

                placeholderParent.addView(glSurfaceView, placeholderIndex+1);
                glSurfaceView.invalidate();

                ViewDetacher detach = new ViewDetacher(glSurfaceView);
                restoreAction.restoreActions.add(detach);
            }
            // Only this class gets a texture wrapper, and only when its holder can be read or
            // replaced.
            if (surfaceView.getClass().getName().equals(ClassNames.WRAPPED_HOLDER_SURFACE)) {
                SurfaceWrapper wrapper;
                if ((wrapper = getOrCreateSurfaceHolder(surfaceView, listener)) != null) {

                    ViewGroup placeholderParent = (ViewGroup) surfaceView.getParent();
                    int placeholderIndex = ViewUtils.indexInParent(surfaceView);

                    TextureViewWrapper textureSurface = new TextureViewWrapper(surfaceView.getContext());
                    textureSurface.setSurfaceWrapper(wrapper);
                    textureSurface.layout(
                            surfaceView.getLeft(),
                            surfaceView.getTop(),
                            surfaceView.getRight(),
                            surfaceView.getBottom());

                    placeholderParent.addView(textureSurface, placeholderIndex+1);
                    textureSurface.invalidate();


                    restoreAction.restoreActions.add(new ViewDetacher(textureSurface));
                }
            }
        }

        // Prepare texture views so they appear in captured
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // TextureView exists from API 14, hence the check. Each one gets a same-bounds sibling
            // at index + 1 that is removed again afterwards.
            List<TextureView> textureViews = ViewUtils.findViews(root, TextureView.class);
            for (TextureView textureView : textureViews) {

                if (hiddenViews.isHidden(textureView)) {
                    // Do not capture hidden views
                    continue;
                }

                ViewGroup placeholderParent = (ViewGroup) textureView.getParent();
                int placeholderIndex = ViewUtils.indexInParent(textureView);

                TextureViewRestorer textureViewWrapper = new TextureViewRestorer(textureView.getContext());
                textureViewWrapper.setTextureView(textureView);
                textureViewWrapper.layout(
                        textureView.getLeft(),
                        textureView.getTop(),
                        textureView.getRight(),
                        textureView.getBottom());

                placeholderParent.addView(textureViewWrapper, placeholderIndex+1);
                textureViewWrapper.invalidate();

                ViewDetacher detach = new ViewDetacher(textureViewWrapper);
                restoreAction.restoreActions.add(detach);
            }
        }

        // Prepare WebView's so the content appears in captured image
        List<WebView> webViews = ViewUtils.findViews(root, WebView.class);
        for (WebView webView : webViews) {

            if (hiddenViews.isHidden(webView)) {
                // Do not capture hidden views
                continue;
            }

            ViewGroup placeholderParent = (ViewGroup) webView.getParent();
            int placeholderIndex = ViewUtils.indexInParent(webView);

            WebViewWrapper webViewWrapper = new WebViewWrapper(webView.getContext());
            webViewWrapper.setWebView(webView);
            // Scroll offsets are copied so the wrapper shows the same part of the page; below API
            // 14 they keep their defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                webViewWrapper.setScrollX(webView.getScrollX());
                webViewWrapper.setScrollY(webView.getScrollY());
            }
            webViewWrapper.layout(
                    webView.getLeft(),
                    webView.getTop(),
                    webView.getRight(),
                    webView.getBottom());

            placeholderParent.addView(webViewWrapper, placeholderIndex+1);
            webViewWrapper.invalidate();

            ViewDetacher detach = new ViewDetacher(webViewWrapper);
            restoreAction.restoreActions.add(detach);
        }

        if (options.refreshAppBarLayers) {

            // Switch the layer type of the AppBarLayout to hardware and back again,
            // which makes it rebuild its layer
            List<LinearLayout> toolbars = ViewUtils.findViews(root, LinearLayout.class);
            for (View toolbar : toolbars) {
                // compareTo == 0 is an exact match on the class name, so subclasses of that layout
                // are not refreshed.
                if (toolbar.getClass().getName().compareTo("android.support.design.widget.AppBarLayout") == 0) {
                    // The original type is read first and written straight back, so the layer type
                    // ends where it began.
                    int originalType = toolbar.getLayerType();
                    toolbar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    toolbar.setLayerType(originalType, null);
                }
            }
        }

        if (!options.hideAllInputs) {
            //Hide elements of type password in captured image
            List<TextView> textViews = ViewUtils.findViews(root, TextView.class);
            for (TextView textView : textViews) {
                // The first test needs both bits of 0x81, so textPassword 0x81 and web password
                // 0xE1 both match. The second needs class plus variation to equal 0x12, so
                // numberPassword 0x12 matches and a plain number 0x2 does not.
                if ((textView.getInputType() & INPUT_TYPE_PASSWORD) == INPUT_TYPE_PASSWORD
                        || (textView.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == INPUT_TYPE_NUMBER_PASSWORD) {
                    // Only visible fields are changed, and the restorer is built while the
                    // original colour is still in place.
                    if (textView.getVisibility() == View.VISIBLE) {
                        TextColorRestorer restore = new TextColorRestorer(textView);

                        textView.setTextColor(TRANSPARENT);

                        restoreAction.restoreActions.add(restore);
                    }
                }
            }
        }

        // In this mode the password check above is skipped and only EditTexts are masked, so
        // TextViews that are not EditTexts keep their text.
        if (options.hideAllInputs) {

            // Hide the text of every visible EditText, not only of password fields
            List<EditText> editTexts = ViewUtils.findViews(root, EditText.class);
            for (EditText editText : editTexts) {
                if (editText.getVisibility() == View.VISIBLE) {
                    TextColorRestorer restore = new TextColorRestorer(editText);

                    editText.setTextColor(TRANSPARENT);

                    restoreAction.restoreActions.add(restore);
                }
            }

        }

        if (options.invalidateBackgrounds) {
            // Invalidate the backgrounds of all view groups
            List<ViewGroup> viewGroups = ViewUtils.findViews(root, ViewGroup.class);
            for (ViewGroup viewGroup : viewGroups) {
                Drawable background = viewGroup.getBackground();
                if (background != null) {
                    background.invalidateSelf();
                }
            }
        }

        if (options.invalidateNativeScriptViews) {
            // Invalidate all NativeScript widgets so they are redrawn
            List<View> allViews = ViewUtils.findViews(root, View.class);
            for (View view : allViews) {
                if (view.getClass().getName().startsWith("org.nativescript.widgets.")) {
                    view.invalidate();
                }
            }
        }

        // Every view matching a hidden id is made fully transparent, not just the first one, since
        // an id can occur more than once in a tree. An AlphaRestorer is recorded for each of them.
        for (Integer hiddenViewId : hiddenViews.getHiddenViewIds()) {

            List<View> viewsById = ViewUtils.findViewsById(root, hiddenViewId);

            for (View viewById : viewsById) {
                AlphaRestorer alphaRestorer = new AlphaRestorer(viewById);
                viewById.setAlpha(0);

                restoreAction.restoreActions.add(alphaRestorer);
            }
        }

        return restoreAction;
    }

    /**
     * Reads the view's holder field by reflection, from the view's own class only, since
     * getDeclaredField does not search superclasses. A holder that is already a SurfaceWrapper is
     * reused. Otherwise the listener's replacement is written into the field, so later captures
     * find it and reuse it. Any failure, such as a missing field or a failed cast, returns null.
     */
    private SurfaceWrapper getOrCreateSurfaceHolder(SurfaceView surfaceView, ScreenshotCallback listener) {
        SurfaceWrapper wrapper = null;
        try {
            Field field = surfaceView.getClass().getDeclaredField(ClassNames.SURFACE_HOLDER_FIELD);
            field.setAccessible(true);
            Object holder = field.get(surfaceView);
            if (!(holder instanceof SurfaceWrapper)) {
                Log.d(Constants.LOG_TAG, ClassNames.REPLACING_SURFACE_HOLDER);

                wrapper = (SurfaceWrapper) listener.prepareSurface((SurfaceHolder) holder);
                field.set(surfaceView, wrapper);
                Log.d(Constants.LOG_TAG, ClassNames.REPLACED_SURFACE_HOLDER + holder);
            } else {
                wrapper = (SurfaceWrapper) holder;
            }
            field.setAccessible(false);
        } catch (Throwable e) {
            // No wrapper if the holder could not be replaced
            wrapper = null;
        }
        return wrapper;
    }

    /**
     * Ordered list of undo steps that prepareViews gathers and restoreViews consumes.
     */
    private static class RestoreActions {
        public List<Restorable> restoreActions = new ArrayList<Restorable>();
    }

}
