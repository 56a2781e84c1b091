package com.lanviza.modules.logs;

import com.lanviza.util.SessionListener;
import com.lanviza.util.SessionObserver;

/**
 * Reads the device log on its own thread and hands each line to the sink. It ends with the
 * session and drops lines while the session is paused.
 */
public abstract class LogReader implements Runnable, SessionListener, SessionObserver {

    protected final LogSink sink;
    protected volatile boolean running = false;
    protected volatile boolean paused = false;
    private Thread thread;

    protected LogReader(LogSink sink) {
        this.sink = sink;
    }

    public void start() {
        running = true;
        thread = new Thread(this, "lanviza-log-reader");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void stop() {
        shutdown();
    }

    public void shutdown() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    protected void deliver(long timeMs, String level, String tag, String message) {
        if (!paused) {
            sink.onLogEvent(timeMs, level, tag, message);
        }
    }

    @Override
    public void onSessionPaused() {
        paused = true;
    }

    @Override
    public void onSessionResumed() {
        paused = false;
    }
}
