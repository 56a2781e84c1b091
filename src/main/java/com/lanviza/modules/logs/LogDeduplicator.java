package com.lanviza.modules.logs;

/**
 * Drops a log line that repeats the previous one exactly.
 */
public class LogDeduplicator {

    private String last = null;

    public synchronized boolean accept(String level, String tag, String message) {
        String line = level + "/" + tag + ": " + message;
        boolean accepted = !line.equals(last);
        last = line;
        return accepted;
    }
}
