package com.lanviza.modules.sensors.tasks;

import com.lanviza.event.Event;
import com.lanviza.queue.EventQueue;
import com.lanviza.support.network.Connectivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the Wi-Fi network the device is on when it changes.
 */
public class WifiTask implements Runnable {

    private final EventQueue eventQueue;
    private final Connectivity connectivity;
    private String lastName = "";

    public WifiTask(EventQueue eventQueue, Connectivity connectivity) {
        this.eventQueue = eventQueue;
        this.connectivity = connectivity;
    }

    @Override
    public void run() {
        String name = connectivity.getWifiName();
        if (name == null ? lastName != null : !name.equals(lastName)) {
            lastName = name;
            Map<String, Object> data = new HashMap<String, Object>(2);
            data.put("connected", name != null);
            data.put("name", name);
            eventQueue.add(new Event(Event.EVENT_TYPE_WIFI, data));
        }
    }
}
