package com.lanviza.modules.sensors.tasks;

import android.location.Location;
import android.location.LocationManager;

import com.lanviza.event.Event;
import com.lanviza.queue.EventQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest location the app reported and records it on flush, once per new location.
 */
public class LocationTracker {

    private final EventQueue eventQueue;
    private Location latest;

    public LocationTracker(EventQueue eventQueue, LocationManager locationManager) {
        this.eventQueue = eventQueue;
    }

    public synchronized void onLocation(Location location) {
        latest = location;
    }

    public synchronized void flush() {
        if (latest == null) {
            return;
        }
        Map<String, Double> data = new HashMap<String, Double>(3);
        data.put("latitude", latest.getLatitude());
        data.put("longitude", latest.getLongitude());
        data.put("accuracy", (double) latest.getAccuracy());
        eventQueue.add(new Event(Event.EVENT_TYPE_GPS, data));
        latest = null;
    }
}
