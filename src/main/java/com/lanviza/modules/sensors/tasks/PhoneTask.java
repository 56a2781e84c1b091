package com.lanviza.modules.sensors.tasks;

import android.telephony.TelephonyManager;

import com.lanviza.event.Event;
import com.lanviza.event.TelephonyOperatorEvent;
import com.lanviza.queue.EventQueue;

/**
 * Records the network operator when it changes.
 */
public class PhoneTask implements Runnable {

    private final EventQueue eventQueue;
    private final TelephonyManager telephonyManager;
    private String lastOperator = null;

    public PhoneTask(EventQueue eventQueue, TelephonyManager telephonyManager) {
        this.eventQueue = eventQueue;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void run() {
        if (telephonyManager == null) {
            return;
        }
        String operator = telephonyManager.getNetworkOperatorName();
        if (operator != null && !operator.equals(lastOperator)) {
            lastOperator = operator;
            TelephonyOperatorEvent event = new TelephonyOperatorEvent(Event.UNSET_TIMESTAMP);
            event.getData().put("operator", operator);
            eventQueue.add(event);
        }
    }
}
