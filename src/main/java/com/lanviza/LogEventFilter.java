package com.lanviza;

/**
 * Decides which captured log lines are recorded; false drops the line.
 */
public interface LogEventFilter {
    boolean accept(String level, String tag, String message);
}
