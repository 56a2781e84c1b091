package com.lanviza.modules.sensors.tasks;

import com.lanviza.event.Event;
import com.lanviza.queue.EventQueue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Samples the CPU load from /proc/stat on each tick and records it when it changed by a tenth or
 * more.
 */
public class SensorListener implements Runnable {

    private final EventQueue eventQueue;
    private long lastIdle = -1L;
    private long lastTotal = -1L;
    private double lastLoad = -1d;

    public SensorListener(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
            String[] fields = reader.readLine().trim().split("\\s+");
            reader.close();
            long total = 0L;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]);
            if (lastTotal >= 0 && total > lastTotal) {
                double load = 1d - (idle - lastIdle) / (double) (total - lastTotal);
                if (Math.abs(load - lastLoad) >= 0.1d) {
                    lastLoad = load;
                    Map<String, Double> data = new HashMap<String, Double>(1);
                    data.put("load", load);
                    eventQueue.add(new Event(Event.EVENT_TYPE_CPU_INFO, data));
                }
            }
            lastIdle = idle;
            lastTotal = total;
        } catch (Exception ignored) {
            // /proc/stat is not readable on this device
        }
    }
}
