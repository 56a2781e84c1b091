package com.lanviza.session.feedback;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.FeedbackOptions;
import com.lanviza.FeedbackVerifier;
import com.lanviza.activities.ProvideFeedbackActivity;
import com.lanviza.feedbackstrings.TranslationBase;
import com.lanviza.library.http.HttpRequest;
import com.lanviza.library.http.RequestParams;
import com.lanviza.lifecycle.ActivityTracker;
import com.lanviza.lifecycle.SessionContext;

import java.util.HashMap;
import java.util.Locale;

/**
 * The feedback form: opened by a shake (when enabled) or by show, it takes a text in
 * ProvideFeedbackActivity and sends it with the session token. Opening it from the overlay without
 * a running session waits for the session (restart pending); otherwise the
 * screen is marked for capture until the next activity resumes (screenshot pending) when the
 * session records screenshots.
 */
public class FeedbackForm implements SensorEventListener {

    private static final int META_TYPE_FEEDBACK_ACTIVITY_NOT_IN_MANIFEST = 30;
    private static final float SHAKE_THRESHOLD = 2.7f;
    private static FeedbackForm active;

    private final ActivityTracker activityTracker;
    private final SessionContext sessionContext;
    private final Context context;
    private final SensorManager sensorManager;
    private final TranslationBase strings = TranslationBase.forLocale(Locale.getDefault());
    private FeedbackOptions options;
    private FeedbackVerifier verifier;
    private boolean shakeEnabled = false;
    private boolean screenshotPending = false;
    private boolean restartPending = false;

    public FeedbackForm(ActivityTracker activityTracker, SessionContext sessionContext, Context context, SensorManager sensorManager) {
        this.activityTracker = activityTracker;
        this.sessionContext = sessionContext;
        this.context = context.getApplicationContext();
        this.sensorManager = sensorManager;
    }

    public static FeedbackForm getActive() {
        return active;
    }

    public void setOptions(FeedbackOptions options) {
        this.options = options;
    }

    public void setVerifier(FeedbackVerifier verifier) {
        this.verifier = verifier;
    }

    public String translate(String text) {
        return strings.translate(text);
    }

    /**
     * Opens the form at once when it can; otherwise marks what it waits for.
     */
    public void show(boolean popupBlinkingDot) {
        if (popupBlinkingDot && !sessionContext.isSessionRunning()) {
            restartPending = true;
        } else {
            screenshotPending = sessionContext.isSessionRunning() && sessionContext.getSettings() != null
                    && sessionContext.getSettings().isScreenshotsEnabled();
            open();
        }
    }

    private void open() {
        active = this;
        try {
            context.startActivity(new Intent(context, ProvideFeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            Log.e(Constants.TAG, "ProvideFeedbackActivity is not declared in the manifest", e);
            sessionContext.getEventQueue().addState(META_TYPE_FEEDBACK_ACTIVITY_NOT_IN_MANIFEST);
        }
    }

    /**
     * Sends the text unless the verifier refuses it; true when it was sent.
     */
    public boolean submit(String text) {
        if (verifier != null && !verifier.verify(text)) {
            return false;
        }
        float timestamp = (System.currentTimeMillis() - sessionContext.getSessionStartTime()) / 1000.f;
        RequestParams request = new RequestParams(new HashMap<String, String>());
        request.put("appToken", sessionContext.getAppToken());
        request.put("sessionToken", sessionContext.getSession().getToken());
        request.put("text", text);
        request.put("timestamp", String.valueOf(timestamp));
        sessionContext.getApiClient().sendFeedback(request, new HttpRequest() {
            @Override
            public void onFailure(Throwable error, String response) {
                Log.e(Constants.TAG, "Failed to send user feedback", error);
            }
        });
        return true;
    }

    public void hide() {
        screenshotPending = false;
        restartPending = false;
    }

    public void stop() {
        hide();
        onPause();
    }

    public void enableShake() {
        shakeEnabled = true;
        if (activityTracker.getState()) {
            onResume();
        }
    }

    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Opens a form that waited for a session, and listens for shakes again.
     */
    public void onResume() {
        screenshotPending = false;
        if (restartPending && sessionContext.isSessionRunning()) {
            restartPending = false;
            open();
        }
        if (shakeEnabled && sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void copyStateFrom(FeedbackForm other) {
        if (other != null) {
            screenshotPending = other.screenshotPending;
            restartPending = other.restartPending;
        }
    }

    public boolean isScreenshotPending() {
        return screenshotPending;
    }

    public boolean isRestartPending() {
        return restartPending;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
            sensorManager.unregisterListener(this);
            show(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
