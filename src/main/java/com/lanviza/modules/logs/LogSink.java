package com.lanviza.modules.logs;

/**
 * Receives the log lines a LogReader reads, and its failure.
 */
public interface LogSink {
    void onLogEvent(long timeMs, String level, String tag, String message);

    void onLogReaderFailed();
}
