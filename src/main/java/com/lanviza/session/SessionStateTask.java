package com.lanviza.session;

import com.lanviza.queue.EventQueue;
import com.lanviza.screenshot.HiddenViewRegistry;
import com.lanviza.settings.Settings;

import java.util.TimerTask;

/**
 * Sends the queued events every second while the session is active.
 */
class SessionStateTask extends TimerTask {

    private final Session session;
    private final EventQueue eventQueue;

    SessionStateTask(Session session, EventQueue eventQueue, Settings settings, HiddenViewRegistry hiddenViews) {
        this.session = session;
        this.eventQueue = eventQueue;
    }

    @Override
    public void run() {
        if (session.isActive()) {
            eventQueue.flush();
        }
    }
}
