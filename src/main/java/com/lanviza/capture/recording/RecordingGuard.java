package com.lanviza.capture.recording;

/**
 * Set while the screen must not be recorded (a secure window is showing); screenshots are skipped
 * then.
 */
public class RecordingGuard {

    private static volatile boolean suspended = false;

    public static boolean isSuspended() {
        return suspended;
    }

    public static void setSuspended(boolean value) {
        suspended = value;
    }
}
