package com.lanviza.modules.sensors.tasks;

import com.lanviza.event.Event;
import com.lanviza.queue.EventQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects input records (a time and a code) and queues them as input events on the next tick.
 */
public class TouchListener implements Runnable {

    private final EventQueue eventQueue;
    private final List<long[]> records = new ArrayList<long[]>();

    public TouchListener(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    public synchronized void record(long time, int code) {
        records.add(new long[]{time, code});
    }

    @Override
    public void run() {
        List<long[]> current;
        synchronized (this) {
            current = new ArrayList<long[]>(records);
            records.clear();
        }
        for (long[] record : current) {
            Map<String, Long> data = new HashMap<String, Long>(2);
            data.put("time", record[0]);
            data.put("code", record[1]);
            eventQueue.add(new Event(Event.EVENT_TYPE_INPUT, data));
        }
    }
}
