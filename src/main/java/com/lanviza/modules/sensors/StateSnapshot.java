package com.lanviza.modules.sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lanviza.event.Event;
import com.lanviza.event.StatusBarHeightEvent;
import com.lanviza.queue.EventQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the device state of a session: battery changes while it runs, and the screen layout
 * once.
 */
public class StateSnapshot {

    private Context context;
    private BroadcastReceiver batteryReceiver;

    public synchronized void start(Context context, final EventQueue eventQueue) {
        clear();
        this.context = context.getApplicationContext();
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Map<String, Integer> data = new HashMap<String, Integer>(2);
                data.put("level", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
                data.put("plugged", intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
                eventQueue.add(new Event(Event.EVENT_TYPE_BATTERY, data));
            }
        };
        this.context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void report(Context context, EventQueue eventQueue) {
        eventQueue.add(new StatusBarHeightEvent());
    }

    public synchronized void clear() {
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }
}
