/*
 * Converts between OpenGL frame buffers, Bitmaps, Drawables, Base64 strings, and JPEG or PNG bytes
 * and files. readPixelsToBitmap reads RGBA pixels with glReadPixels, then flipVertically swaps red
 * and blue and reverses row order so the bottom-up GL data becomes a top-down ARGB_8888 Bitmap.
 * saveScreenshot calls isBlack to skip null or all-black captures before writing a JPEG under
 * external storage. Most helpers catch OutOfMemoryError and return null (isBlack returns true
 * instead), so callers must expect a null result.
 */
package com.lanviza.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLException;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import static com.lanviza.Constants.LOG_TAG;

public class BitmapUtils {

    /**
     * Quality on Bitmap.compress's 0–100 scale, used when saveJpegToFile is called without one.
     */
    public final static int DEFAULT_JPEG_QUALITY = 80;

    /**
     * x and y are GL window coordinates with the origin at the bottom-left. The buffer holds
     * width*height ints, for example 1080x1920 gives 2,073,600 ints, about 8 MB, which is why
     * OutOfMemoryError is caught.
     */
    public static Bitmap readPixelsToBitmap(int x, int y, int width, int height, GL10 gl) {

        Bitmap bmp = null;

        try {
            int b[] = new int[width * height];
            IntBuffer ib = IntBuffer.wrap(b);
            ib.position(0);

            try {
                // Each int receives bytes R, G, B, A in memory order. On a little-endian device
                // that reads back as 0xAABBGGRR, so red and blue must be swapped before building
                // an ARGB_8888 bitmap.
                gl.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
                b = flipVertically(b, width, height);
            } catch (GLException e) {
                // A GL error yields null rather than a partly read bitmap.
                return bmp;
            }

            // flipVertically returns null after an OutOfMemoryError, and then no bitmap is
            // created.
            if (b != null) {
                bmp = Bitmap.createBitmap(b, width, height, Bitmap.Config.ARGB_8888);
            }

        } catch (OutOfMemoryError e) {
            Log.w(LOG_TAG, "Out of memory, ignoring bitmap", e);
        }

        return bmp;
    }

    /**
     * Only the low 24 colour bits are tested, so alpha is ignored and a fully transparent
     * 0x00000000 pixel counts as black. A null bitmap and an OutOfMemoryError both count as black,
     * so callers treat them as nothing worth saving.
     */
    public static boolean isBlack(Bitmap bmp) {

        try {
            if (bmp == null) {
                Log.w(LOG_TAG, "Bitmap is null, ignoring");
                return true;
            }

            // The centre pixel is checked first as a quick exit. For a 100x50 bitmap that is pixel
            // (50, 25).
            if ((bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2) & 0x00ffffff) != 0) {
                return false;
            }

            // One row buffer is reused for every row, so extra memory stays at width ints instead
            // of the whole image.
            int[] intBuffer = new int[bmp.getWidth()];

            for (int i = 0; i < bmp.getHeight(); ++i) {
                bmp.getPixels(intBuffer, 0, intBuffer.length, 0, i, bmp.getWidth(), 1);
                for (int j = 0; j < bmp.getWidth(); ++j) {
                    if ((intBuffer[j] & 0x00ffffff) != 0) {
                        return false;
                    }
                }
            }

            Log.d(LOG_TAG, "All pixels are black");

            return true;
        } catch (OutOfMemoryError e) {
            Log.w(LOG_TAG, "Out of memory, ignoring bitmap", e);
            return true;
        }
    }

    /**
     * Writes to images/image-<millis>.jpg beneath the external storage directory. File joins the
     * child beneath the parent on this platform even though it starts with a slash.
     */
    public static void saveScreenshot(Bitmap bmp) {

        if (bmp == null || isBlack(bmp)) {
            Log.d(LOG_TAG, "The bitmap is null or black");
            return;
        }

        File f = new File(Environment.getExternalStorageDirectory(), "/images/image-" + System.currentTimeMillis() + ".jpg");
        // The result of mkdirs is not used. If the directory cannot be made, saveJpegToFile
        // swallows the failure and the logged size is 0, because File.length returns 0 for a
        // missing file.
        f.getParentFile().mkdirs();

        saveJpegToFile(bmp, f.getAbsolutePath());

        Log.d(LOG_TAG, f.getAbsolutePath() + " size: " + f.length());

    }

    /**
     * Swaps bits 0–7 and 16–23 of each int in place and returns the same array, keeping alpha and
     * green (mask 0xff00ff00). For example, 0x80112233 becomes 0x80332211. On big-endian hosts the
     * array is returned untouched.
     */
    public static int[] swapRedAndBlue(int[] b) {

        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            for (int i = 0, size = b.length; i < size; ++i) {
                int pix = b[i];
                int pb = (pix & 0xff) << 16;
                int pr = (pix & 0xff0000) >> 16;
                pix = (pix & 0xff00ff00) | pb | pr;
                b[i] = pix;
            }
        }

        return b;
    }

    /**
     * Modifies b in place, and b must hold at least width*height ints. After the colour swap, only
     * the top half is walked, exchanging row y with row height-1-y. For height 4, rows 0↔3 and 1↔2
     * swap; for height 5, row 2 stays put.
     */
    public static int[] flipVertically(int[] b, int width, int height) {

        try {

            b = swapRedAndBlue(b);

            if (b != null) {
                int off1 = 0;
                int off2 = 0;
                int[] rowBuffer = new int[width];

                for (int i = 0; i < rowBuffer.length; ++i) {
                    rowBuffer[i] = 0xffff00ff;
                }

                for (int y = 0, size = height >> 1; y < size; y += 1) {
                    off1 = y * width;
                    off2 = (height - y - 1) * width;
                    // A three-copy swap through rowBuffer, since copying one row straight over the
                    // other would lose its pixels.
                    System.arraycopy(b, off1, rowBuffer, 0, width);
                    System.arraycopy(b, off2, b, off1, width);
                    System.arraycopy(rowBuffer, 0, b, off2, width);
                }

                return b;

            } else {
                return null;
            }

        } catch (OutOfMemoryError e) {
            Log.w(LOG_TAG, "Out of memory, ignoring bitmap", e);
            return null;
        }
    }

    public static void saveJpegToFile(Bitmap bitmap, String path) {
        saveJpegToFile(bitmap, path, DEFAULT_JPEG_QUALITY);
    }

    /**
     * Any exception, including a missing directory or an invalid path, is swallowed, so the caller
     * gets no signal that the file was not written.
     */
    public static void saveJpegToFile(Bitmap bitmap, String path, int quality) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when compress throws or bitmap is null, because the resulting exception is
     * caught as a Throwable.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {

        byte[] bytes = null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, baos);
            bytes = baos.toByteArray();
        } catch (Throwable ignored) {
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return bytes;
    }

    /**
     * jpegQuality uses the 0–100 scale of Bitmap.compress. Errors give null, just as in
     * toPngBytes.
     */
    public static byte[] toJpegBytes(Bitmap bitmap, int jpegQuality) {

        byte[] bytes = null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
            bytes = baos.toByteArray();
        } catch (Throwable ignored) {
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return bytes;
    }

    /**
     * Renders at the drawable's intrinsic size. A drawable with no intrinsic size reports -1, and
     * createBitmap then throws IllegalArgumentException, which is not caught here.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        try {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            Log.w(LOG_TAG, "Out of memory, ignoring bitmap", e);
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Returns a new bitmap sized to hold the rotated source, for example 90 degrees turns 200x100
     * into 100x200. The true flag enables filtering for smoother edges at angles that aren't
     * multiples of 90.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Bitmap bitmap;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Log.w(LOG_TAG, "Out of memory, ignoring bitmap", e);
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Uses Base64.DEFAULT decoding, unlike the NO_WRAP used elsewhere. Invalid Base64 throws
     * IllegalArgumentException, which is not caught.
     */
    public static BitmapDrawable drawableFromBase64(Resources resources, String base64) {
        BitmapDrawable bitmap;
        try {
            byte[] decoded = Base64.decode(base64, Base64.DEFAULT);

            ByteArrayInputStream is = new ByteArrayInputStream(decoded);
            bitmap = new BitmapDrawable(resources, is);
        } catch (OutOfMemoryError e) {
            Log.w(LOG_TAG, "Out of memory, ignoring bitmap", e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Scales a BitmapDrawable to the given size.
     *
     * @param res      Resources that will be used to create BitmapDrawable
     * @param drawable Drawable to scale
     * @param width    Width to scale to
     * @param height   Height to scale to
     * @return scaled drawable
     */
    public static BitmapDrawable scaleDrawable(Resources res, BitmapDrawable drawable, int width, int height) {
        // The false filter flag uses nearest-neighbour sampling, so enlarging gives blocky pixels
        // rather than smoothed ones.
        Bitmap bitmap = Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, false);
        return new BitmapDrawable(res, bitmap);
    }
}
