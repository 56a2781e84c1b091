package com.lanviza.session;

import com.lanviza.SessionStateListener;
import com.lanviza.queue.EventQueue;
import com.lanviza.settings.Settings;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Ends a session that reached the settings' time limit: queues meta state 2 (session capped) and
 * calls back.
 */
class SessionTimer {

    interface Callback {
        void onTimeout();
    }

    private static final int META_TYPE_SESSION_CAPPED = 2;

    private final EventQueue eventQueue;
    private final Settings settings;
    private final Timer timer;
    private final List<SessionStateListener> listeners;
    private final Callback callback;
    private TimerTask task;

    SessionTimer(EventQueue eventQueue, Settings settings, Timer timer, List<SessionStateListener> listeners, Callback callback) {
        this.eventQueue = eventQueue;
        this.settings = settings;
        this.timer = timer;
        this.listeners = listeners;
        this.callback = callback;
    }

    void start() {
        task = new TimerTask() {
            @Override
            public void run() {
                eventQueue.addState(META_TYPE_SESSION_CAPPED);
                callback.onTimeout();
            }
        };
        try {
            timer.schedule(task, settings.getSessionTimeLimit());
        } catch (IllegalStateException e) {
            // the session's timer was cancelled: the session already ended
        }
    }

    void stop() {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * A new timer with the full time limit; this one is stopped.
     */
    SessionTimer restart() {
        stop();
        SessionTimer timer = new SessionTimer(eventQueue, settings, this.timer, listeners, callback);
        timer.start();
        return timer;
    }
}
