package com.lanviza.screenshot;

/**
 * A raw frame read back from GL (bottom row first, RGBA bytes); pixels holds it once converted.
 */
public class CaptureResult {

    private final int[] pixelBuffer;
    private final int width;
    private final int height;
    public int[] pixels;

    public CaptureResult(int[] pixelBuffer, int width, int height) {
        this.pixelBuffer = pixelBuffer;
        this.width = width;
        this.height = height;
    }

    public int[] getPixelBuffer() {
        return pixelBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
