package com.lanviza.session;

import android.app.Activity;
import android.view.WindowManager;

import com.lanviza.capture.recording.RecordingGuard;
import com.lanviza.queue.EventQueue;
import com.lanviza.util.WindowUtils;

import java.util.TimerTask;

/**
 * Suspends screen recording while the current activity's window is secure (FLAG_SECURE) and
 * records the pause and the resume as meta states 34 and 35.
 */
class CaptureCheckTask extends TimerTask {

    private final EventQueue eventQueue;

    CaptureCheckTask(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    @Override
    public void run() {
        Activity activity = WindowUtils.getCurrentActivity();
        boolean secure = activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
        if (secure != RecordingGuard.isSuspended()) {
            RecordingGuard.setSuspended(secure);
            eventQueue.addState(secure ? 34 : 35);
        }
    }
}
