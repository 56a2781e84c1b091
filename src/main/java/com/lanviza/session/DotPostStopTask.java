/*
 * Does the same work as ActivityResumeTask, reached through a DotActionCallback: stop the
 * controller, attach or clear the blinking dot by isRecordingSession, then clear the pending slot
 * in LifecycleCallbacks so the task is not rerun.
 */
package com.lanviza.session;

import com.lanviza.support.overlay.Overlay;

class DotPostStopTask implements Runnable {

    final DotActionCallback action;
    final Overlay.Callback callback;

    DotPostStopTask(DotActionCallback action, Overlay.Callback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void run() {

        action.lifecycle.controller.stop();

        if (action.lifecycle.controller.isRecordingSession()) {
            action.lifecycle.controller.blinkingDot = Overlay.attach(action.activity, Overlay.Mode.BLINKING_DOT, callback);
        } else {
            action.lifecycle.controller.blinkingDot = null;
        }

        action.lifecycle.pendingRunnable = null;
    }

}
