package com.lanviza.modules.sensors.tasks;

import android.os.Environment;
import android.os.StatFs;

import com.lanviza.event.Event;
import com.lanviza.queue.EventQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the free and total space of the data partition once a minute.
 */
public class DeviceStateTask implements Runnable {

    private static final int TICKS_PER_SAMPLE = 60;

    private final EventQueue eventQueue;
    private int ticks = 0;

    public DeviceStateTask(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    @Override
    public void run() {
        if (ticks++ % TICKS_PER_SAMPLE != 0) {
            return;
        }
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        Map<String, Long> data = new HashMap<String, Long>(2);
        data.put("free", stat.getAvailableBytes());
        data.put("total", stat.getTotalBytes());
        eventQueue.add(new Event(Event.EVENT_TYPE_DISK_INFO, data));
    }
}
