/*
 * Overlay callback that routes the overlay's two requests into the session controller. A resume
 * request refreshes the form of a running session or otherwise prepares a new feedback flow with
 * the stored token. A stop request refreshes feedback and parks a DotPostStopTask, which runs on
 * every later activity resume until it clears itself.
 */
package com.lanviza.session;

import android.app.Activity;

import com.lanviza.support.overlay.Overlay;

class DotActionCallback implements Overlay.Callback {

    final LifecycleCallbacks lifecycle;
    final Activity activity;

    DotActionCallback(LifecycleCallbacks lifecycle, Activity activity) {
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    @Override
    public void onResumeRequested() {
        if (lifecycle.controller.session != null && lifecycle.controller.session.isRunning()) {
            // If session is currently active
            // refresh the feedback form.
            lifecycle.controller.refreshSession();
        } else {
            lifecycle.controller.prepareFeedback(activity.getApplicationContext(),
                    lifecycle.controller.appToken, true);
        }
    }

    @Override
    public void onStopRequested() {
        lifecycle.controller.refreshFeedback();

        // The stop task runs on the next activity resume
        lifecycle.pendingRunnable = new DotPostStopTask(this, this);
    }
}
