package com.lanviza.modules.sensors.tasks;

import android.app.Activity;

import com.lanviza.event.Event;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.queue.EventQueue;
import com.lanviza.util.WindowUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the foreground activity when another one comes to the front, while the session runs.
 */
public class ActivityMonitor implements Runnable {

    private final EventQueue eventQueue;
    private final SessionContext sessionContext;
    private String lastName = null;

    public ActivityMonitor(EventQueue eventQueue, SessionContext sessionContext) {
        this.eventQueue = eventQueue;
        this.sessionContext = sessionContext;
    }

    @Override
    public void run() {
        Activity activity = WindowUtils.getCurrentActivity();
        if (activity == null || !sessionContext.isSessionRunning()) {
            return;
        }
        String name = activity.getClass().getName();
        if (!name.equals(lastName)) {
            lastName = name;
            Map<String, String> data = new HashMap<String, String>(1);
            data.put("name", name);
            eventQueue.add(new Event(Event.EVENT_TYPE_FOREGROUND_ACTIVITY, data));
        }
    }
}
