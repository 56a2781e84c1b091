package com.lanviza.session;

import android.os.Handler;
import android.os.Looper;

import com.lanviza.queue.EventQueue;

import java.util.TimerTask;

/**
 * Checks that the main thread answers: a check posted there that has not run by the next tick
 * five seconds later queues meta state 7 (app not responding), once per hang.
 */
class StatusCheckTask extends TimerTask {

    private static final int META_TYPE_APP_NOT_RESPONDING = 7;
    private static final long LIMIT_MS = 5000L;

    private final EventQueue eventQueue;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long postedAt = 0L;
    private boolean reported = false;

    StatusCheckTask(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    @Override
    public void run() {
        if (postedAt == 0L) {
            postedAt = System.currentTimeMillis();
            reported = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    postedAt = 0L;
                }
            });
        } else if (!reported && System.currentTimeMillis() - postedAt > LIMIT_MS) {
            reported = true;
            eventQueue.addState(META_TYPE_APP_NOT_RESPONDING);
        }
    }
}
