package com.lanviza.modules.sensors.tasks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanviza.queue.EventQueue;

/**
 * Records the kind of connection when it changes: meta state 12 for Wi-Fi, 13 for mobile, 14 for
 * none.
 */
public class ConnectivityTask implements Runnable {

    private final EventQueue eventQueue;
    private final ConnectivityManager connectivityManager;
    private int lastState = 0;

    public ConnectivityTask(EventQueue eventQueue, ConnectivityManager connectivityManager) {
        this.eventQueue = eventQueue;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void run() {
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        int state = info == null || !info.isConnected() ? 14 : info.getType() == ConnectivityManager.TYPE_WIFI ? 12 : 13;
        if (state != lastState) {
            lastState = state;
            eventQueue.addState(state);
        }
    }
}
