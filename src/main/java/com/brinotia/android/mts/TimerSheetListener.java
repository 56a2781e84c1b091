package com.brinotia.android.mts;

/**
 * Work that MTSProcessManager runs on a view timer; run is called on the timer's own thread.
 */
public interface TimerSheetListener {
    void run();
}
