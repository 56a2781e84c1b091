package com.lanviza;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import java.io.File;
import java.net.URI;
import java.util.Map;

/**
 * The SDK API an app calls; SessionController implements it.
 */
public interface SdkController {
    void begin(Context context, String appToken);
    void begin(Context context, String appToken, Map<String, String> extra);
    void disableFeedbackForm();
    void log(String tag, String message);
    void initialize(Context context, String appToken);
    void stop();
    void setPublicKey(String key);
    String getSessionUrl();
    void resume();
    void disableVideo();
    void setIdentifier(String identifier);
    void queueMessage(String message);
    void setServerEndpoint(String url);
    void addNamedEvent(String url);
    void enableMetric(String name);
    void disableMetric(String name);
    void setUserId(String userId);
    void refreshFeedback();
    void disableAutoUpdate();
    void pause();
    void addIgnoredViewClass(String className);
    void setSavePath(String savePath);
    void getDistributionStatus(Context context, String appToken, DistributionStatusListener listener);
    void setLogEventFilter(LogEventFilter filter);
    void addNetworkEvent(URI url, String method, int statusCode, long timestamp, long duration, long transferSize, long receivedBytes, String error);
    void installCrashHandler(Context context, String token);
    void takeScreenshot();
    void updateLocation(Location location);
    void addScreenshot(Bitmap bitmap);
    void setScreenshotCallback(Runnable callback);
    void addAudioSample(AudioSample audioSample);
    void hideView(View view);
    void hideViewById(Integer viewId);
    void prepareFeedback(Context context, String token, boolean popupBlinkingDot);
    void disableCrashHandler();
    void setFeedbackOptions(FeedbackOptions feedbackOptions);
    void setFeedbackVerifier(FeedbackVerifier feedbackVerifier);
    void attachFile(File file);
    void addSessionStateListener(SessionStateListener sessionStateListener);
    boolean isCrashDetectionEnabled(Context context);
    void enableFeedbackForm(String viewClassName);
    void enableVideo(String name, String value, float metric);
    void enableCrashHandler();
    boolean setAttribute(String name, String value);
    void addEvent(String name, Map<String, Object> extras);
    void logThrowable(Throwable cause);
    void setMaxSessionLength(float fps);
    void sendFeedback(String feedback);
}
