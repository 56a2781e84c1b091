/*
 * Translates app and activity lifecycle events from the tracker into calls on one
 * SessionController, whose package-visible fields it reads and writes directly. On each resume it
 * runs any parked stop task, resumes the feedback form, re-shows an open update dialog, and picks
 * overlays for the activity from the first matching controller state. On pause it pauses the same
 * parts, dismisses the dialog and hides every overlay. Two Runnable slots hold deferred work that
 * the tasks themselves clear after running.
 */
package com.lanviza.session;

import android.app.Activity;
import android.content.Context;

import com.lanviza.activities.ProvideFeedbackActivity;
import com.lanviza.lifecycle.LifecycleListener;
import com.lanviza.support.overlay.Overlay;

class LifecycleCallbacks extends LifecycleListener {

    final SessionController controller;
    /**
     * Set by DotActionCallback on a stop request and run on every resume, including the feedback
     * activity, until DotPostStopTask clears it.
     */
    Runnable pendingRunnable = null;
    /**
     * Set only in the session-loading branch below; run when a ProvideFeedbackActivity resumes.
     */
    Runnable resumeRunnable = null;

    LifecycleCallbacks(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onForeground() {
        if (controller.sessionContext.isSessionRunning()) {
            controller.eventQueue.addState(4);
            controller.eventQueue.flush();
        }
        controller.onForeground();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        controller.crashLogger.onActivityResumed(activity);

        if (controller.screenshotManager != null) {
            controller.screenshotManager.incrementPending();
            controller.screenshotManager.enableCapture();
        }

        // Execute pending runnable (if available)
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }

        if (controller.feedbackForm != null) {
            controller.feedbackForm.onResume();
        }

        // onActivityPaused dismisses the dialog, so an open one is shown again on the newly
        // resumed activity.
        if (controller.updateDialog.isShowing()) {
            SessionController.logDebug("Recreating NewVersionDialog onActivityResumed");
            controller.updateDialog.show(activity, controller.activityTracker.getState());
        }

        if (!(activity instanceof ProvideFeedbackActivity)) {

            DotActionCallback callback = new DotActionCallback(this, activity);

            // Branches are tested in order, so a pending screenshot wins over loading, a stopped
            // session and the blinking dot; the last branch only attaches a dot when none is held
            // yet.
            if (controller.isScreenshotRequired()) {
                // capture screenshot
                Overlay.show(activity, Overlay.Mode.TAKE_SCREENSHOT, callback);
            } else if (controller.isSessionLoading()) {
                Overlay.show(activity, Overlay.Mode.SESSION_LOADING, callback);

                controller.blinkingDot = Overlay.attach(activity, Overlay.Mode.STOP_SESSION, callback);


                // Starts the session with the popup flag set; the resume task later replaces the
                // STOP_SESSION indicator when the feedback activity resumes.
                controller.beginSession(activity.getApplicationContext(), controller.appToken, true);

                resumeRunnable = new ActivityResumeTask(this, activity, callback);
            } else if (controller.isSessionStopped()) {
                // recording stopped
                Overlay.show(activity, Overlay.Mode.STOP_SESSION, callback);
            } else if (controller.canShowBlinkingDot()) {
                // record state
                Overlay.show(activity, Overlay.Mode.BLINKING_DOT, callback);
            } else if (controller.blinkingDot == null && controller.isRecordingSession()) {
                controller.blinkingDot = Overlay.attach(activity, Overlay.Mode.BLINKING_DOT, callback);
            }

        } else {
            if (resumeRunnable != null) {
                resumeRunnable.run();
            }
        }
    }

    @Override
    public void onBackground(Context context) {
        controller.onBackground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        controller.crashLogger.onActivityPaused(activity);

        if (controller.screenshotManager != null) {
            controller.screenshotManager.incrementPending();
            controller.screenshotManager.disableCapture();
        }

        if (controller.feedbackForm != null) {
            controller.feedbackForm.onPause();
        }

        if (controller.updateDialog.isShowing()) {
            controller.updateDialog.dismiss();
        }

        Overlay.hideAll();
    }

    @Override
    public void onUserChanged(String feedingUser) {
        controller.setUserId(feedingUser);
    }
}
