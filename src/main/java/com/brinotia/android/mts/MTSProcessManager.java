/*
 * Keeps a keyed map of repeating timers, each with its own Timer thread, behind a singleton that
 * is built on first use. registerViewTimer starts a timer and returns a key, which stopViewTimer
 * uses to cancel the timer and remove it; reset cancels all timers and discards the instance. Each
 * tick checks the static isRunning flag first, so a listener runs only while isRunning is true,
 * and a timer cancels itself once the flag is false.
 */
package com.brinotia.android.mts;

import android.util.Log;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles instant timer processes, i.e. those processes which are running in
 * background threads.
 */
public class MTSProcessManager {
    private static MTSProcessManager instance;

    /**
     * Volatile because timer threads read it on every tick; reset sets it back to false.
     */
    public static volatile boolean isRunning = false;
    private ConcurrentHashMap<Long, TimeSheet> timerProcessMap = new ConcurrentHashMap<Long, TimeSheet>();
    /**
     * Holds the next key to hand out; for example, the first two registrations get 0 and 1, and
     * the new instance built after reset starts again at 0.
     */
    private long keyIndex;

    private MTSProcessManager() {}

    public static MTSProcessManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new MTSProcessManager();
        return instance;
    }

    public static void reset() {
        if (instance == null) {
            isRunning = false;
            return;
        }
        for (TimeSheet process : instance.timerProcessMap.values()) {
            if (process != null) {
                try {
                    // Exceptions from one cancel are ignored so the loop still cancels the
                    // remaining timers.
                    process.cancel();
                } catch (Exception e) {
                }
            }
        }
        instance.timerProcessMap.clear();
        instance.clearViewTimer();
        isRunning = false;
        instance = null;
    }

    /**
     * Registers a timer for a view and returns its key.
     */
    public long registerViewTimer(TimerSheetListener listener, long delay, long period) {
        long key = keyIndex++;
        TimeSheet timeSheet = new TimeSheet(listener, delay, period);
        timerProcessMap.put(key, timeSheet);
        Log.i("MTS", "Timer: " + timerProcessMap.size());
        return key;
    }

    public void stopViewTimer(long key) {
        // An unknown or already stopped key returns null here, and nothing happens.
        TimeSheet timeSheet = timerProcessMap.remove(key);
        if (timeSheet != null) {
            timeSheet.cancel();
            String value = "Timer: " + timerProcessMap.size();
            for (long remainingKey : timerProcessMap.keySet()) {
                value += ": " + timerProcessMap.get(remainingKey).key;
            }
            Log.i("MTS", value);
        }
    }

    public void clearViewTimer() {
        // The keys are copied first so entries can be removed while the loop runs.
        HashSet<Long> keys = new HashSet<Long>(timerProcessMap.keySet());
        for (long key : keys) {
            TimeSheet timeSheet = timerProcessMap.remove(key);
            timeSheet.cancel();
        }
        timerProcessMap.clear();
    }

    private class TimeSheet {
        private String key;
        private Timer timer;
        private TimerTask task;

        private TimeSheet(final TimerSheetListener listener, long delay, long period) {
            key = listener.toString();
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // A timer that cancels itself here stays in the map until it is stopped by key
                    // or cleared.
                    if (isRunning) {
                        listener.run();
                    } else {
                        TimeSheet.this.cancel();
                    }
                }
            };
            // The first tick comes after delay ms, and later ticks every period ms.
            timer.schedule(task, delay, period);
        }

        /**
         * Synchronized, and sets its fields to null, so a cancel from the tick thread and one from
         * stopViewTimer can both run without cancelling twice.
         */
        private synchronized void cancel() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }
}
