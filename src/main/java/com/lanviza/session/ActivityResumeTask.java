/*
 * Deferred step that LifecycleCallbacks stores while a session loads and runs when a
 * ProvideFeedbackActivity resumes. It stops the controller, attaches a blinking dot if
 * isRecordingSession then holds (otherwise clears it), and empties its own slot.
 */
package com.lanviza.session;

import android.app.Activity;

import com.lanviza.support.overlay.Overlay;

class ActivityResumeTask implements Runnable {

    final LifecycleCallbacks lifecycle;
    final Activity activity;
    final Overlay.Callback callback;

    ActivityResumeTask(LifecycleCallbacks lifecycle, Activity activity, Overlay.Callback callback) {
        this.lifecycle = lifecycle;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        lifecycle.controller.stop();

        if (lifecycle.controller.isRecordingSession()) {
            lifecycle.controller.blinkingDot = Overlay.attach(activity, Overlay.Mode.BLINKING_DOT, callback);
        } else {
            lifecycle.controller.blinkingDot = null;
        }

        lifecycle.resumeRunnable = null;
    }

}
