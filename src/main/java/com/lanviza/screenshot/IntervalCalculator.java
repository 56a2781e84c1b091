package com.lanviza.screenshot;

/**
 * The time to wait between screenshots: the configured minimum, or four times the last capture's
 * duration when captures are slow.
 */
public class IntervalCalculator {

    private final long minInterval;
    private volatile long interval;

    public IntervalCalculator(long minInterval) {
        this.minInterval = minInterval;
        this.interval = minInterval;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Takes the duration of the last capture in ms.
     */
    public void recordTimestamp(long captureDuration) {
        interval = Math.max(minInterval, 4L * captureDuration);
    }
}
