package com.lanviza.util;

public interface ScreenshotProvider extends Runnable {
    boolean isPaused();
}
