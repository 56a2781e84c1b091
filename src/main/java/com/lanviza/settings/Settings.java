package com.lanviza.settings;

import java.util.Set;

/**
 * What a session records and how, read from the comma-separated option string the server returns
 * (see SettingsParser).
 */
public class Settings {

    private final Set<String> flags;
    private final long intervalMs;
    private final int jpegQuality;
    private final float scale;
    private final long sessionTimeLimit;

    Settings(Set<String> flags, long intervalMs, int jpegQuality, float scale, long sessionTimeLimit) {
        this.flags = flags;
        this.intervalMs = intervalMs;
        this.jpegQuality = jpegQuality;
        this.scale = scale;
        this.sessionTimeLimit = sessionTimeLimit;
    }

    private boolean has(String flag) {
        return flags.contains(flag);
    }

    public boolean isBackgroundRecordingEnabled() { return has("backgroundRecording"); }
    public boolean isFeedbackEnabled() { return has("feedback"); }
    public boolean isRecordingIndicatorEnabled() { return has("recordingIndicator"); }
    public boolean isScreenshotsEnabled() { return has("screenshots"); }
    public boolean isLogsEnabled() { return has("logs"); }
    public boolean isSensorsEnabled() { return has("sensors"); }
    public boolean isTouchesEnabled() { return has("touches"); }
    public boolean isGpsEnabled() { return has("gps"); }
    public boolean isPhoneStateEnabled() { return has("phoneState"); }
    public boolean isWifiEnabled() { return has("wifi"); }
    public boolean isActivityMonitorEnabled() { return has("activityMonitor"); }
    public boolean isLocationEnabled() { return has("location"); }
    public boolean isUploadOnWifi() { return has("uploadOnWifi"); }

    public boolean shouldCaptureWebViews() { return has("captureWebViews"); }
    public boolean shouldCaptureSurfaceViews() { return has("captureSurfaceViews"); }
    public boolean shouldCaptureTextureViews() { return has("captureTextureViews"); }
    public boolean shouldHideAllInputs() { return has("hideAllInputs"); }
    public boolean shouldInvalidateBackgrounds() { return has("invalidateBackgrounds"); }
    public boolean shouldInvalidateNativeScriptViews() { return has("invalidateNativeScriptViews"); }
    public boolean shouldRefreshAppBarLayers() { return has("refreshAppBarLayers"); }

    /**
     * The shortest time between two screenshots, in ms.
     */
    public long getIntervalConfig() {
        return intervalMs;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public float getScale() {
        return scale;
    }

    /**
     * The longest session in ms, -1 for none.
     */
    public long getSessionTimeLimit() {
        return sessionTimeLimit;
    }
}
