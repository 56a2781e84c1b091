package com.lanviza.modules.sensors.tasks;

import android.location.LocationManager;

import com.lanviza.event.Event;
import com.lanviza.queue.EventQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * Records when the GPS provider is switched on or off.
 */
public class GpsTask implements Runnable {

    private final EventQueue eventQueue;
    private final LocationManager locationManager;
    private Boolean lastEnabled = null;

    public GpsTask(EventQueue eventQueue, LocationManager locationManager) {
        this.eventQueue = eventQueue;
        this.locationManager = locationManager;
    }

    @Override
    public void run() {
        boolean enabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (lastEnabled == null || lastEnabled != enabled) {
            lastEnabled = enabled;
            Map<String, Boolean> data = new HashMap<String, Boolean>(1);
            data.put("enabled", enabled);
            eventQueue.add(new Event(Event.EVENT_TYPE_GPS, data));
        }
    }
}
