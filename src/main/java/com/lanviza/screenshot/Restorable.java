package com.lanviza.screenshot;

/**
 * Undoes one change made to a view for a screenshot.
 */
public interface Restorable {
    void detach();
}
