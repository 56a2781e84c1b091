package com.lanviza.screenshot;

import com.lanviza.util.ScreenshotHolder;

/**
 * Receives one screenshot, or null when none could be taken.
 */
public interface ScreenshotTarget {
    void onScreenshot(ScreenshotHolder screenshot);
}
