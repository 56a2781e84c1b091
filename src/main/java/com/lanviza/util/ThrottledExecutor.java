/*
 * Runs queued Runnables on a thread pool, starting at most maxConcurrent at once. enqueue appends
 * a task and calls startNextTasks, which wraps each task so its finally block calls
 * onTaskFinished, freeing a slot and starting the next. All queue and counter access holds the
 * object's lock. clearQueue drops only tasks that have not started yet.
 */
package com.lanviza.util;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThrottledExecutor {

    private LinkedList<Runnable> queue = new LinkedList<Runnable>();
    private int maxConcurrent;
    private int runningCount;
    private Executor executor;

    public ThrottledExecutor(int maxConcurrent) {

        this.maxConcurrent = maxConcurrent;

        // A value of 0 or less reaches newFixedThreadPool, which throws IllegalArgumentException.
        if (maxConcurrent == 1) {
            this.executor = Executors.newSingleThreadExecutor();
        } else {
            this.executor = Executors.newFixedThreadPool(maxConcurrent);
        }
    }

    private synchronized void onTaskFinished() {
        runningCount--;
        startNextTasks();
    }

    private synchronized void startNextTasks() {

        while (!queue.isEmpty() && runningCount < maxConcurrent) {

            Runnable task = queue.removeFirst();
            runningCount++;

            final Runnable localTask = task;

            Runnable wrappedBlk = new Runnable() {

                @Override
                public void run() {
                    // The finally block frees the slot even when the task throws. Without it,
                    // maxConcurrent failed tasks would leave runningCount full and nothing more
                    // would start.
                    try {
                        localTask.run();
                    } finally {
                        // mark task as finished
                        onTaskFinished();
                    }
                }
            };

            executor.execute(wrappedBlk);
        }
    }

    public synchronized void enqueue(Runnable task) {
        queue.add(task);
        startNextTasks();
    }

    public synchronized void clearQueue() {
        queue.clear();
    }

}
