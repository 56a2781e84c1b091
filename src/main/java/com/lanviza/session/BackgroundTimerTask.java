package com.lanviza.session;

import com.lanviza.queue.EventQueue;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stops a session that stayed in the background too long: queues meta state 17 and stops the
 * session and its time limit.
 */
class BackgroundTimerTask extends TimerTask {

    private static final int META_TYPE_SESSION_STOPPED_WHILE_WAS_IN_BACKGROUND = 17;

    private final Session session;
    private final Timer timer;
    private final EventQueue eventQueue;
    private final SessionTimer sessionTimer;

    BackgroundTimerTask(Session session, Timer timer, EventQueue eventQueue, SessionTimer sessionTimer) {
        this.session = session;
        this.timer = timer;
        this.eventQueue = eventQueue;
        this.sessionTimer = sessionTimer;
    }

    @Override
    public void run() {
        if (session.isRunning()) {
            eventQueue.addState(META_TYPE_SESSION_STOPPED_WHILE_WAS_IN_BACKGROUND);
            session.stop();
            if (sessionTimer != null) {
                sessionTimer.stop();
            }
        }
        stop();
    }

    void stop() {
        cancel();
        timer.cancel();
    }
}
