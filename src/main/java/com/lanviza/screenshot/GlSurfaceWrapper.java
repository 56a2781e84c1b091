package com.lanviza.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;

import com.lanviza.util.BitmapUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the content of a GLSurfaceView, read back on its GL thread, laid over it while a
 * screenshot is drawn. Without a source it draws nothing.
 */
public class GlSurfaceWrapper extends GLSurfaceView {

    private volatile Bitmap frame;

    public GlSurfaceWrapper(Context context) {
        super(context);
    }

    public GlSurfaceWrapper(Context context, GLSurfaceView source) {
        super(context);
        setSource(source);
    }

    public void setSource(final GLSurfaceView source) {
        frame = null;
        if (source == null) {
            return;
        }
        source.queueEvent(new Runnable() {
            @Override
            public void run() {
                GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
                frame = BitmapUtils.readPixelsToBitmap(0, 0, source.getWidth(), source.getHeight(), gl);
                postInvalidate();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, 0, 0, null);
        }
    }
}
