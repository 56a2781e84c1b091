package com.lanviza.session;

import com.lanviza.Constants;
import com.lanviza.event.LogEvent;
import com.lanviza.queue.EventQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds messages queued before a session, until the next start puts them in the event queue as
 * log lines at time 0.
 */
class MessageBuffer {

    private final List<String> messages = new ArrayList<String>();

    synchronized void add(String message) {
        messages.add(message);
    }

    synchronized void flushTo(EventQueue queue) {
        for (String message : messages) {
            queue.add(new LogEvent(0, "I", Constants.TAG, message));
        }
        messages.clear();
    }
}
