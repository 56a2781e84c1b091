package com.lanviza;

/**
 * Told about session starts and stops and about the auto-update flow.
 */
public interface SessionStateListener {
    void onSessionStarted(String sessionUrl);

    void onSessionStopped();

    void onSessionFailed();

    void onNoAutoUpdateAvailable();

    void onAutoUpdateAvailable(String newVersion);

    void onAutoUpdateDismissed();

    void onAutoUpdateDownloadStarted();

    void onAutoUpdateDownloadCompleted();

    void onAutoUpdateDownloadFailed();
}
