package com.lanviza.util;

/**
 * Told when the session it was added to pauses and resumes.
 */
public interface SessionListener {
    void onSessionPaused();

    void onSessionResumed();
}
