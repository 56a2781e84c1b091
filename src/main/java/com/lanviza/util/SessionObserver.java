package com.lanviza.util;

/**
 * Stopped when the session it was added to stops.
 */
public interface SessionObserver {
    void stop();
}
