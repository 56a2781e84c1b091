package com.lanviza.modules.sensors;

import com.lanviza.util.SessionListener;
import com.lanviza.util.SessionObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Runs the session's sampling tasks on each tick of the session timer, except while the session
 * is paused, and ends with the session.
 */
public class SensorTask extends TimerTask implements SessionListener, SessionObserver {

    private final List<Runnable> tasks = new ArrayList<Runnable>();
    private volatile boolean paused = false;

    public synchronized void add(Runnable task) {
        tasks.add(task);
    }

    @Override
    public void run() {
        if (paused) {
            return;
        }
        List<Runnable> current;
        synchronized (this) {
            current = new ArrayList<Runnable>(tasks);
        }
        for (Runnable task : current) {
            try {
                task.run();
            } catch (RuntimeException ignored) {
                // one failing sample must not stop the others
            }
        }
    }

    @Override
    public void stop() {
        cancel();
    }

    @Override
    public void onSessionPaused() {
        paused = true;
    }

    @Override
    public void onSessionResumed() {
        paused = false;
    }
}
