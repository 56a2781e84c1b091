package com.lanviza.session;

import com.lanviza.event.MemoryInfoEvent;
import com.lanviza.queue.EventQueue;
import com.lanviza.util.SessionListener;
import com.lanviza.util.SessionObserver;

import java.util.TimerTask;

/**
 * Samples the app's memory each run, skipping runs while the session is paused, and ends with the
 * session.
 */
class MetricsMonitor extends TimerTask implements SessionListener, SessionObserver {

    private final EventQueue eventQueue;
    private volatile boolean paused = false;

    MetricsMonitor(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    @Override
    public void run() {
        if (paused) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        MemoryInfoEvent event = new MemoryInfoEvent(MemoryInfoEvent.UNSET_TIMESTAMP);
        event.getData().put("used", (double) (runtime.totalMemory() - runtime.freeMemory()));
        event.getData().put("max", (double) runtime.maxMemory());
        eventQueue.add(event);
    }

    @Override
    public void stop() {
        cancel();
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
