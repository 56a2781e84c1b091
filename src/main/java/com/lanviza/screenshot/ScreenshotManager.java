package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;
import android.webkit.WebView;

import com.lanviza.Constants;
import com.lanviza.capture.recording.RecordingGuard;
import com.lanviza.settings.Settings;
import com.lanviza.event.DiagnosticLogEvent;
import com.lanviza.event.Event;
import com.lanviza.library.http.HttpRequest;
import com.lanviza.lifecycle.ActivityTracker;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.network.upload.NetworkState;
import com.lanviza.network.upload.Uploader;
import com.lanviza.queue.EventQueue;
import com.lanviza.util.BitmapUtils;
import com.lanviza.util.ChangeDetector;
import com.lanviza.util.ClassNames;
import com.lanviza.util.Encryptor;
import com.lanviza.util.ScreenshotControl;
import com.lanviza.util.ScreenshotHolder;
import com.lanviza.util.ScreenshotMetadata;
import com.lanviza.util.ScreenshotProvider;
import com.lanviza.util.ViewInfo;
import com.lanviza.util.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timer-driven screenshot pipeline. Each tick may start one capture, and the capture callbacks
 * hand frames to a background handler thread that compresses, optionally encrypts and uploads
 * them. inProgress keeps at most one capture or upload in flight.
 */
public class ScreenshotManager extends TimerTask implements ScreenshotControl, ScreenshotProvider {

    private static final int SCREENSHOT_DELAY_MS = 2000;

    public interface ScreenshotSender {
        void onScreenshotSent();

        void onScreenshotFailed(int code);

        void onIntervalChanged(long uploadTime);
    }

    /**
     * Static, so single-use dispatchers from every start() call share this set until their pending
     * action removes them.
     */
    private static final Set<ScreenshotDispatcher> activeRequests = new HashSet<>();
    private volatile boolean stopped = false;
    private boolean paused = false;
    private final EventQueue eventSink;
    private final Settings settings;
    private final SessionContext session;
    private final ScreenshotSender listener;

    private boolean inProgress = false;
    private int pendingCount = 0;
    private boolean enabled = true;

    private Bitmap lastBitmap = null;
    private CaptureResult frameData = null;
    private ScreenshotMetadata viewNodes = null;
    private Set<String> textOnScreen = null;
    private List<ViewInfo> adsList = null;
    private ChangeDetector changeDetector = null;
    private long lastScreenshotTime;
    private long lastSentTime = 0;
    private ScreenshotCallback captureCallback;
    private int sequence = 0;

    private Uploader uploader;
    private Encryptor encryptor = null;

    private final ScreenshotDispatcher requestSender;
    private final HandlerThread handlerThread;
    private final Handler handler;
    private IntervalCalculator intervalCalculator;


    /**
     * Runs only on the handler thread. It locks captureCallback, whose capture methods are
     * synchronized on the same object, so frame fields are never swapped mid-run.
     */
    private Runnable screenshotRunnable = new Runnable() {
        private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private final WeakHashMap<WebView, String> webViewUrls = new WeakHashMap<>(2);

        @Override
        public void run() {

            synchronized (captureCallback) {

                if (frameData != null) {
                    // A raw frame is converted to pixels here. If that fails, the attempt ends and
                    // inProgress is cleared so the next tick can try again.
                    int[] data = BitmapUtils.flipVertically(frameData.getPixelBuffer(), frameData.getWidth(), frameData.getHeight());
                    if (data == null) {
                        inProgress = false;
                        return;
                    }

                    frameData.pixels = data;
                    lastBitmap = Bitmap.createBitmap(frameData.pixels, frameData.getWidth(), frameData.getHeight(), Bitmap.Config.ARGB_8888);
                }

                // Also reached from the pendingCount branches, which clear state and repost this
                // runnable; that is how a skipped capture releases inProgress.
                if (lastBitmap == null) {
                    inProgress = false;
                    return;
                }

                // An unchanged screen is dropped without upload. Updating lastSentTime restarts
                // the interval wait as if a screenshot had been sent.
                if (changeDetector != null && !changeDetector.hasChanged(lastBitmap)) {
                    lastBitmap = null;
                    viewNodes = null;
                    textOnScreen = null;
                    inProgress = false;
                    lastSentTime = System.currentTimeMillis();
                    return;
                }
                // The baseline is replaced before the black check, so even a black frame becomes
                // the reference for the next comparison.
                changeDetector = new ChangeDetector(lastBitmap);
                sendScreenshot(session.getUserId() != null ? session.getUserId() : "NONE", lastBitmap, viewNodes, textOnScreen);
            }
        }

        private void sendScreenshot(String userId, Bitmap screenshot, ScreenshotMetadata viewHierarchy, Set<String> textSet) {

            if (BitmapUtils.isBlack(screenshot)) {

                Log.d(Constants.TAG, ClassNames.BLACK_SCREENSHOT_MESSAGE);
                lastBitmap = null;
                viewNodes = null;
                textOnScreen = null;
                inProgress = false;
                lastSentTime = System.currentTimeMillis();
                return;
            }

            try {

                long timestamp = System.currentTimeMillis();

                buffer.reset();
                int quality = settings.getJpegQuality();
                // Both sides are scaled by the same factor, e.g. scale 0.5 turns 1080x1920 into
                // 540x960, before JPEG compression into the reused buffer.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(screenshot, (int) (screenshot.getWidth() * settings.getScale()),
                        (int) (screenshot.getHeight() * settings.getScale()), true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
                // Incremented before the events are sent, so the view-hierarchy and text events
                // carry the same seq as the upload.
                sequence++;

                // view hierarchy and screen text are only sent when screenshots are not encrypted
                if (encryptor == null) {
                    if (viewHierarchy != null) {
                        Map<String, Object> params = new HashMap<>(2);
                        params.put("seq", sequence);
                        params.put("viewNode", viewHierarchy);
                        Event e = new Event(23, params);
                        eventSink.add(e);
                    }
                    if (textSet != null && textSet.size() > 0) {
                        Map<String, Object> params = new HashMap<>(2);
                        params.put("seq", sequence);
                        params.put("textOnScreen", new ArrayList<>(textSet));
                        Event e = new Event(28, params);
                        eventSink.add(e);
                    }
                }

                // prepare request parameters
                Map<String, String> params = new HashMap<>(8);
                params.put("sessionToken", session.getSessionInfo().getToken());
                params.put("seq", String.valueOf(sequence));
                params.put("timestamp", String.valueOf(timestamp));
                params.put(ClassNames.USER_ID_KEY, userId);
                params.put("type", String.valueOf(0));
                params.put("lastScreenshotTime", String.valueOf(lastScreenshotTime));
                params.put("interval", String.valueOf(intervalCalculator.getInterval()));
                if ((adsList != null) && (adsList.size() > 0)) {
                    addAdsExtra(adsList, params);
                }


                // Records the JPEG size before any encryption.
                ScreenshotUploadCallback screenshotRequest = new ScreenshotUploadCallback(buffer.size());
                byte[] data = buffer.toByteArray();
                // Built with the plain JPEG, then swapped for the ciphertext when encrypting. It
                // stays set after a failure so the next tick can resend it.
                pendingUpload = new HttpPayload(params, data, screenshotRequest);
                if (encryptor != null) {
                    Log.v(Constants.TAG, "Sending out encrypted screenshot of " + data.length + " bytes");
                    data = encryptor.encrypt(data);
                    Log.v(Constants.TAG, "Encrypted array is " + data.length + " bytes");
                    screenshotRequest.setEncrypted(true);
                    pendingUpload.setData(data);
                    uploader.uploadEncrypted(params, data, screenshotRequest);
                } else {
                    screenshotRequest.setEncrypted(false);
                    uploader.uploadUnencrypted(params, data, screenshotRequest);
                }

            } catch (GeneralSecurityException e) {
                Log.e(Constants.TAG, ClassNames.ENCRYPTION_FAILED_MESSAGE, e);
                // An encryption failure keeps pendingUpload for a later resend instead of
                // resetting state.
                markFailed(encryptor != null);
            } catch (Throwable e) {
                Log.e(Constants.TAG, ClassNames.SEND_FAILED_MESSAGE, e);
                // Any other failure drops the screenshot entirely and clears inProgress.
                resetState();
            }
        }

        // Only the first ad is reported. Its URL is added only when that ad's first WebView is
        // already a key in webViewUrls, whose weak keys let collected WebViews drop out.
        private void addAdsExtra(List<ViewInfo> adsList, Map<String, String> params) throws JSONException {
            String destinationUrl = null;
            List<WebView> webviews = ViewUtils.findViews(adsList.get(0).getView(), WebView.class);
            if (webviews != null && webviews.size() > 0) {
                WebView lastFoundWebView = webviews.get(0);
                if (webViewUrls.containsKey(lastFoundWebView)) {
                    destinationUrl = webViewUrls.get(lastFoundWebView);
                }
            }

            JSONObject extra = new JSONObject();
            JSONArray ads = new JSONArray();
            JSONObject ad = new JSONObject();

            ad.put("network", adsList.get(0).getName());
            JSONArray adRect = new JSONArray();
            adRect.put(adsList.get(0).getBounds().left);
            adRect.put(adsList.get(0).getBounds().top);
            adRect.put(adsList.get(0).getBounds().right);
            adRect.put(adsList.get(0).getBounds().bottom);
            ad.put("rect", adRect);
            if (destinationUrl != null) {
                ad.put("destinationUrl", destinationUrl);
            }
            ads.put(ad);
            extra.put("ads", ads);
            // The rect is ordered left, top, right, bottom, and the JSON is URI-encoded before
            // being sent as a request parameter.
            params.put("extra", Uri.encode(extra.toString()));
        }
    };

    public ScreenshotManager(EventQueue defaultSink, Settings settings, SessionContext session,
                                    ActivityTracker uploadConfig, ScreenshotSender listener) {
        this.eventSink = defaultSink;
        this.settings = settings;
        this.session = session;
        this.listener = listener;
        this.intervalCalculator = new IntervalCalculator(settings.getIntervalConfig());
        setEncryptor(session.getEncryptor());
        captureCallback = new ScreenshotCallback() {
            @Override
            public void log(DiagnosticLogEvent.LogLevel level, String message) {
                eventSink.add(new DiagnosticLogEvent(level, message));
            }

            @Override
            public SurfaceHolder prepareSurface(SurfaceHolder surfaceHolder) {
                return null;
            }

            @Override
            public synchronized void onViewCaptured(CaptureResult result, long timestamp) {
                lastScreenshotTime = timestamp;
                intervalCalculator.recordTimestamp(lastScreenshotTime);
                // While captures are pending, a non-null result is discarded and the runnable is
                // reposted after SCREENSHOT_DELAY_MS (2000 ms) to release inProgress.
                if (result != null && pendingCount > 0) {
                    pendingCount--;
                    clearState();
                    handler.postDelayed(screenshotRunnable, SCREENSHOT_DELAY_MS);
                } else {
                    lastBitmap = null;
                    frameData = result;
                    adsList = null;
                    viewNodes = null;
                    textOnScreen = null;
                    handler.post(screenshotRunnable);
                }
            }

            @Override
            public synchronized void onBitmapCaptured(Bitmap bitmap, long timestamp) {
                lastScreenshotTime = timestamp;
                if (bitmap != null && pendingCount > 0) {
                    pendingCount--;
                    clearState();
                    handler.postDelayed(screenshotRunnable, SCREENSHOT_DELAY_MS);
                } else {
                    lastBitmap = bitmap;
                    adsList = null;
                    viewNodes = null;
                    textOnScreen = null;
                    handler.post(screenshotRunnable);
                }
            }

            @Override
            public synchronized void onScreenshotReady(Bitmap bitmap, ScreenshotMetadata viewHierarchy,
                                                       Set<String> textSet, List<ViewInfo> adsList) {
                if (bitmap != null && pendingCount > 0) {
                    pendingCount--;
                    clearState();
                    // This path waits half the usual delay, i.e. 1000 ms.
                    handler.postDelayed(screenshotRunnable, SCREENSHOT_DELAY_MS / 2);
                } else {
                    lastBitmap = bitmap;
                    ScreenshotManager.this.adsList = adsList;
                    viewNodes = viewHierarchy;
                    textOnScreen = textSet;
                    handler.post(screenshotRunnable);
                }
            }

            private void clearState() {
                lastBitmap = null;
                frameData = null;
                adsList = null;
                viewNodes = null;
                textOnScreen = null;
            }
        };
        this.requestSender = new ScreenshotDispatcher(ScreenshotDispatcher.ScreenshotMode.MULTIPLE_USE, settings, uploadConfig, session.getHiddenViewRegistry(), captureCallback);
        // The handler is bound to this thread's looper, so everything posted to it runs off the
        // timer thread.
        handlerThread = new HandlerThread("lanviza-screenshot-handler", 1);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The guards run in order: stopped, no uploader, paused or disabled, offline with Wi-Fi-only
     * upload, suspended recording, not recording, busy, then the interval check.
     */
    @Override
    public void run() {

        if (stopped) {
            return;
        }

        if (uploader == null) {
            Log.d(Constants.TAG, "restClient is not set!!");
            return;
        }

        if (paused || !enabled) {
            return;
        }

        if (settings.isUploadOnWifi() && !NetworkState.isOnline()) {
            listener.onScreenshotSent();
            return;
        }

        if (RecordingGuard.isSuspended()) {
            return;
        }

        if (!session.getSession().isRecording()) {
            return;
        }

        if (inProgress) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        // avoid sending screenshots too often
        if (currentTime - lastSentTime < intervalCalculator.getInterval()) {
            return;
        }


        // Resend previously failed screenshot
        if (state != SendState.SENT && pendingUpload != null) {
            inProgress = true;
            resendPrevious(pendingUpload);
            return;
        }

        // Set before the capture request and cleared by the runnable, resetState or markFailed.
        inProgress = true;
        if (pendingCount == 0) {
            requestSender.captureScreenshot(true);
        } else {
            // delay the capture while earlier captures are still pending
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestSender.captureScreenshot(true);
                }
            }, SCREENSHOT_DELAY_MS);
        }
    }

    /**
     * Clearing pendingUpload and setting SENT stops any further resend of the last screenshot.
     */
    private void resetState() {
        state = SendState.SENT;
        pendingUpload = null;
        lastBitmap = null;
        inProgress = false;
        lastSentTime = System.currentTimeMillis();
    }

    @Override
    public void pauseCapture() {
        setPaused(false);
    }

    @Override
    public void resumeCapture() {
        setPaused(true);
    }

    public void disableCapture() {
        enabled = false;
    }

    public void enableCapture() {
        enabled = true;
    }

    public void incrementPending() {
        // A negative count is clamped to zero before incrementing.
        if (pendingCount < 0) pendingCount = 0;
        pendingCount++;
    }

    @Override
    public void stop() {
        stopped = true;
        // Quitting the thread drops runnables still queued on the handler. Errors from cancelling
        // the TimerTask are ignored.
        handlerThread.quit();
        try {
            this.cancel();
        } catch (Throwable ignored) {
        }
    }

    private void setPaused(boolean paused) {
        this.paused = paused;
    }

    public static void start(final SessionContext session, ActivityTracker uploadConfig, final ScreenshotTarget target) {
        final TimeoutScreenshotCallback captureCallback = new TimeoutScreenshotCallback(DiagnosticLogEvent.ANDROID_LOG_SINK,
                new ScreenshotTarget() {
                    @Override
                    public void onScreenshot(ScreenshotHolder screenshot) {
                        target.onScreenshot(screenshot);
                    }
                }
        );
        final ScreenshotDispatcher dispatcher = new ScreenshotDispatcher(ScreenshotDispatcher.ScreenshotMode.SINGLE_USE,
                session.getSettings(), uploadConfig, session.getHiddenViewRegistry(), captureCallback);
        // passing callback to the dispatcher
        if (sharedCallback != null) {
            dispatcher.setTimeoutAction(sharedCallback);
            activeRequests.add(dispatcher);
            captureCallback.setPendingAction(new Runnable() {
                @Override
                public void run() {
                    activeRequests.remove(dispatcher);
                }
            });
        }
        captureCallback.scheduleTimeout();
        dispatcher.captureScreenshot(true);
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    public void onBitmap(Bitmap bitmap) {
        // offer this screenshot to the pending single-use dispatchers
        for (ScreenshotDispatcher dispatcher : new HashSet<>(activeRequests)) {
            dispatcher.offerBitmap(bitmap);
        }
        // process it here if this manager's dispatcher does not take it
        if (!requestSender.offerBitmap(bitmap)) {
            lastBitmap = bitmap;
            handler.post(screenshotRunnable);
        }
    }

    private enum SendState {
        SENT, FAILED_ENCRYPTED, FAILED_UNENCRYPTED;

        public static SendState fromName(String name) {
            return Enum.valueOf(SendState.class, name);
        }
    }

    public void setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    private HttpPayload pendingUpload;
    private SendState state = SendState.SENT;

    /**
     * Also stores the callback statically for single-use dispatchers created by start().
     */
    public void setCallback(Runnable callback) {
        sharedCallback = callback;
        this.requestSender.setTimeoutAction(callback);
    }

    private void resendPrevious(HttpPayload req) {
        try {
            Log.d(Constants.TAG, "Resending previous screenshot");
            switch (state) {
                case FAILED_ENCRYPTED:
                    uploader.uploadEncrypted(req.headers, req.getData(), req.request);
                    break;
                case FAILED_UNENCRYPTED:
                    uploader.uploadUnencrypted(req.headers, req.body, req.request);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Log.e(Constants.TAG, ClassNames.SEND_FAILED_MESSAGE, e);
            resetState();
        }
    }

    /**
     * pendingUpload is left in place, and the encryption flag selects which upload call
     * resendPrevious uses.
     */
    private void markFailed(boolean isEncrypted) {
        state = isEncrypted ? SendState.FAILED_ENCRYPTED : SendState.FAILED_UNENCRYPTED;
        inProgress = false;
        lastSentTime = System.currentTimeMillis();
    }

    private static Runnable sharedCallback;

    private class ScreenshotUploadCallback extends HttpRequest {
        private int size;
        private boolean encrypted = false;

        void setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
        }

        private ScreenshotUploadCallback(int size) {
            this.size = size;
        }


        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);

            listener.onScreenshotFailed(size);

            resetState();
        }

        @Override
        public void onFailure(Throwable httpError, String defaultContent) {
            super.onFailure(httpError, defaultContent);

            Log.d(Constants.TAG, "Failed to send screenshot # " + sequence + ", Message: " + httpError.getMessage());
            listener.onScreenshotSent();

            markFailed(encrypted);

        }
    }
}
