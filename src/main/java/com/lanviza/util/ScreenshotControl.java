package com.lanviza.util;

public interface ScreenshotControl extends SessionObserver {
    void pauseCapture();

    void resumeCapture();
}
