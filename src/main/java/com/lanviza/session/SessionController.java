/*
 * Central session engine behind the SDK facade: it prepares options and an endpoint, sends a start
 * request, and on the server's reply starts the Session, applies settings and installs sensors,
 * log readers, screenshots and timers on the session's Timer. Lifecycle events arrive through
 * LifecycleCallbacks, which calls onForeground, onBackground and the overlay state checks. Time
 * spent in background decides whether a session is stopped and a new one started. Shared state
 * sits in fields that inner callbacks and the package's tasks read directly, and startPending
 * keeps a single start request in flight.
 */
package com.lanviza.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.lanviza.AudioSample;
import com.lanviza.Constants;
import com.lanviza.DistributionStatusListener;
import com.lanviza.FeedbackOptions;
import com.lanviza.FeedbackVerifier;
import com.lanviza.LogEventFilter;
import com.lanviza.Options;
import com.lanviza.SdkController;
import com.lanviza.SessionStateListener;
import com.lanviza.event.EncryptedLogEvent;
import com.lanviza.event.Event;
import com.lanviza.event.LogEvent;
import com.lanviza.event.NetworkAvailabilityEvent;
import com.lanviza.event.RestartEvent;
import com.lanviza.event.ValueEvent;
import com.lanviza.library.http.HttpRequest;
import com.lanviza.library.http.RequestParams;
import com.lanviza.lifecycle.ActivityTracker;
import com.lanviza.lifecycle.LifecycleListener;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.modules.audio.AudioRecorder;
import com.lanviza.modules.basic.BasicModule;
import com.lanviza.modules.cache.CacheUploader;
import com.lanviza.modules.crash.CrashDetector;
import com.lanviza.modules.crash.CrashHandler;
import com.lanviza.modules.crash.CrashHandlers;
import com.lanviza.modules.crash.CrashModule;
import com.lanviza.modules.crash.CrashUploader;
import com.lanviza.modules.distribution.DistributionStatusRequest;
import com.lanviza.modules.hooks.HooksModule;
import com.lanviza.modules.logs.LogDeduplicator;
import com.lanviza.modules.logs.LogFileReader;
import com.lanviza.modules.logs.LogReader;
import com.lanviza.modules.logs.LogSink;
import com.lanviza.modules.logs.LogcatReader;
import com.lanviza.modules.metrics.MetricsCollector;
import com.lanviza.network.upload.Uploader;
import com.lanviza.screenshot.HiddenViewRegistry;
import com.lanviza.screenshot.ScreenshotManager;
import com.lanviza.screenshot.ScreenshotTarget;
import com.lanviza.modules.sensors.DeviceOptions;
import com.lanviza.modules.sensors.SensorModule;
import com.lanviza.modules.sensors.SensorTask;
import com.lanviza.modules.sensors.StateSnapshot;
import com.lanviza.modules.sensors.tasks.ActivityMonitor;
import com.lanviza.modules.sensors.tasks.ConnectivityTask;
import com.lanviza.modules.sensors.tasks.DeviceStateTask;
import com.lanviza.modules.sensors.tasks.GpsTask;
import com.lanviza.modules.sensors.tasks.LocationTracker;
import com.lanviza.modules.sensors.tasks.PhoneTask;
import com.lanviza.modules.sensors.tasks.SensorListener;
import com.lanviza.modules.sensors.tasks.TouchListener;
import com.lanviza.modules.sensors.tasks.WifiTask;
import com.lanviza.queue.EventQueue;
import com.lanviza.session.feedback.FeedbackForm;
import com.lanviza.session.update.UpdateDialog;
import com.lanviza.settings.Settings;
import com.lanviza.settings.SettingsParser;
import com.lanviza.support.network.ApiClient;
import com.lanviza.support.network.ApiClientFactory;
import com.lanviza.support.network.Connectivity;
import com.lanviza.support.overlay.Overlay;
import com.lanviza.util.AesCipher;
import com.lanviza.util.AppInfo;
import com.lanviza.util.ClassNames;
import com.lanviza.util.DeviceDataCollector;
import com.lanviza.util.DeviceIdStore;
import com.lanviza.util.Encryptor;
import com.lanviza.util.ModuleRegistry;
import com.lanviza.util.NullEncryptor;
import com.lanviza.util.RandomBytes;
import com.lanviza.util.RsaCipher;
import com.lanviza.util.ScreenshotHolder;
import com.lanviza.util.SessionListener;
import com.lanviza.util.SessionObserver;
import com.lanviza.util.StackTraceFormatter;
import com.lanviza.util.StackTraceStorage;
import com.lanviza.util.VersionCompare;
import com.lanviza.util.WindowUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Also the crash handler: didCrash gathers device data and uploads a crash report, sent from a
 * screenshot callback when a session runs with screenshots enabled.
 */
public class SessionController implements SdkController, CrashHandler {

    private static final String SECURE_VIEW_ID_KEY = "lanviza-secure-viewid";
    /**
     * The session upload server on this machine (stubs/server SessionUploadServer); setServerEndpoint
     * or a stored server redirect replaces it.
     */
    private static final String DEFAULT_ENDPOINT = "http://127.0.0.1:18090/services/";
    /**
     * Replaced by prepareSession with a resolved endpoint and by setServerEndpoint; apiClient has
     * to be rebuilt after each change, as both do.
     */
    private String endpoint = DEFAULT_ENDPOINT;

    private LogReader logReader;
    private AudioRecorder audioRecorder;
    /**
     * Created in installCrashHandler when no session token exists yet and recreated by each
     * startSession; didCrash uploads crash reports through it.
     */
    private CrashUploader eventSender;

    private DeviceInfo deviceInfo;

    private TouchListener touchListener;
    private LocationTracker locationTracker;

    private SensorTask sensorTask;

    /**
     * Exists only when the settings give a time limit other than -1; stopped by pauseTimers,
     * restarted by checkSessionTimeout and dropped by stopSession.
     */
    private SessionTimer sessionTimeoutTimer;
    /**
     * Built by startBackgroundTimer when a running session comes to the foreground and stopped by
     * onBackground; checkSessionTimeout may run it once directly and then drop it.
     */
    private BackgroundTimerTask backgroundTimerTask;


    FeedbackForm feedbackForm;
    /**
     * Indicator attached to the current activity; LifecycleCallbacks and the resume tasks set or
     * clear it, and installHooks refreshes it when a session starts.
     */
    Overlay.Indicator blinkingDot;

    /**
     * Set in installHooks when screenshots are enabled and cleared by stopSession, so callers
     * outside a session see null.
     */
    ScreenshotManager screenshotManager;

    /**
     * Holds a callback given to setScreenshotCallback before any manager existed; installHooks
     * hands it over and clears it.
     */
    private Runnable pendingScreenshotRunnable;

    private Context appContext;
    /**
     * Read by the overlay callbacks to start sessions again with the same token; set by
     * initialize, prepareSession, installCrashHandler and prepareFeedback.
     */
    String appToken;

    private FeedbackVerifier feedbackVerifier;
    private FeedbackOptions feedbackOptions;

    ActivityTracker activityTracker;

    /**
     * Built by startSession and on demand by getDeviceMap; supplies device parameters for crash
     * reports and feedback and the parameters of every start request.
     */
    private SessionRequestFactory userDataCache;

    /**
     * URL of the session stopped last; checkSessionTimeout passes it to the next automatic start,
     * which queues it as previousSessionUrl.
     */
    private String lastSessionUrl;
    /**
     * Built from an ok reply or from a failed reply with a code other than 101 and 122; until then
     * cached options and the session count come from storage.
     */
    private SessionInfo sessionInfo;

    /**
     * Null until applySettings runs, which startSession does before sending its request; the start
     * reply then replaces it with the server's options.
     */
    private Settings settings;

    /**
     * addSessionStateListener skips duplicates, so each listener gets one callback per event.
     */
    private List<SessionStateListener> sessionListeners = new ArrayList<SessionStateListener>();
    /**
     * Optional filter consulted after deduplication; null lets every line through.
     */
    private LogEventFilter logEventFilter = null;

    private final DeviceDataCollector deviceDataCollector = new DeviceDataCollector();

    /**
     * Module registry that gets lifecycle, session and crash notifications; the constructor fills
     * it and LifecycleCallbacks forwards activity resume and pause to it.
     */
    final ModuleRegistry crashLogger = new ModuleRegistry();

    final EventQueue eventQueue = new EventQueue();

    private final Options options = new Options();

    /**
     * Holds queueMessage texts until the next startSession flushes them into the event queue.
     */
    private final MessageBuffer previousSessionHandler = new MessageBuffer();

    /**
     * Receives log lines from the log readers
     */
    private final LogSink logSink = new LogEventHandler();

    /**
     * State object for the current session. Replaced by a new
     * instance whenever a session stops.
     */
    Session session = new Session();

    /**
     * The last reported user ID, sent as an event when it changes.
     */
    private String userId = null;

    /**
     * Set in onForeground and cleared in onBackground.
     */
    private boolean inForeground = false;

    /**
     * Set by pause() and cleared by resume().
     */
    private boolean sessionPaused = false;

    /**
     * True while no session start request is in flight
     */
    private boolean startPending = true;
    private ApiClientFactory endpointFactory = new ApiClientFactory();
    /**
     * endpoint is declared earlier, so this client already targets the default endpoint;
     * setEndpointFactory rebuilds it, while replaceEndpointFactory swaps only the factory.
     */
    private ApiClient apiClient = endpointFactory.create(endpoint);
    /**
     * Null until setPublicKey; then an AesCipher, or a NullEncryptor when the key could not be
     * used. The log handler encrypts messages whenever it is non-null.
     */
    private Encryptor encryption = null;
    /**
     * Sends the wrapped key material; run by setPublicKey and again before every start request.
     */
    private Runnable encryptionInitTask = null;

    /**
     * One instance per controller, handed to the ActivityTracker on first registration.
     */
    private LifecycleListener lifecycleListener = new LifecycleCallbacks(this);

    /**
     * The listener turns dialog outcomes into SessionStateListener callbacks and then restarts the
     * session without upgrading.
     */
    UpdateDialog updateDialog = new UpdateDialog(new UpdateDialog.Listener() {

        @Override
        public void onRestartWithoutUpgrade(int startSessionWithNoUpgradeReason) {
            // Reasons 2 and 3 report a dismissed update and reasons 0, 1, 5 and 7 a failed
            // download; other reasons notify nobody, yet every reason then calls
            // restartWithoutUpgrade.
            if (startSessionWithNoUpgradeReason == 2 || startSessionWithNoUpgradeReason == 3) {
                for (SessionStateListener listener : sessionListeners) {
                    listener.onAutoUpdateDismissed();
                }
            }

            if (startSessionWithNoUpgradeReason == 1
                    || startSessionWithNoUpgradeReason == 5
                    || startSessionWithNoUpgradeReason == 0
                    || startSessionWithNoUpgradeReason == 7) {
                for (SessionStateListener listener : sessionListeners) {
                    listener.onAutoUpdateDownloadFailed();
                }
            }

            restartWithoutUpgrade(startSessionWithNoUpgradeReason);
        }

        @Override
        public Integer getUpdateFlags() {
            // Reads the server option as a decimal integer: "12" yields 12, while a missing option
            // or text such as "x" yields null.
            String flagsStr = options.getServerOption("x-auto-update-setflags", null);
            if (flagsStr == null) {
                return null;
            } else {
                Integer intValue = null;
                try {
                    intValue = Integer.valueOf(flagsStr);
                } catch (NumberFormatException ignored) {
                    // ignored
                }
                return intValue;
            }
        }

        @Override
        public void onDownloadCompleted() {
            for (SessionStateListener listener : sessionListeners) {
                listener.onAutoUpdateDownloadCompleted();
            }
        }

        @Override
        public void onDownloadStarted() {
            for (SessionStateListener listener : sessionListeners) {
                listener.onAutoUpdateDownloadStarted();
            }
        }
    });


    /**
     * Read-only view of controller state handed to modules, tasks and the feedback form; getters
     * that return fields read them at call time, so a replaced session or client is seen at once.
     */
    final SessionContext sessionContext = new SessionContext() {

        @Override
        public String getUserId() {
            return eventManager.getUserId();
        }

        @Override
        public String getCurrentUser() {
            return userId;
        }

        @Override
        public String getAppVersion() {
            return String.valueOf(AppInfo.getVersion(appContext));
        }

        @Override
        public String getAppVersionName() {
            return AppInfo.getVersionName(appContext);
        }

        // A count of zero or below is reported as null rather than "0"; a count of 3 is reported
        // as "3".
        @Override
        public String getSessionCount() {
            int count = SessionController.this.getSessionCount(appContext);
            return count > 0
                    ? String.valueOf(count)
                    : null;
        }

        @Override
        public String getAppToken() {
            return appToken;
        }

        @Override
        public String getFlags() {
            return "0";
        }

        @Override
        public String getAndroidId() {
            return AppInfo.getAndroidId(appContext);
        }

        // Reads deviceInfo, so one of the methods that create it must have run first.
        @Override
        public String getDeviceId() {
            String androidId = AppInfo.getAndroidId(appContext);
            return AppInfo.getDeviceId(deviceInfo.packageManager, androidId);
        }

        // Null when the context has no files directory; crash traces, cache uploads and the event
        // queue all build on this path.
        @Override
        public String getFilesPath() {
            File cacheDir = appContext.getFilesDir();

            return cacheDir == null
                    ? null
                    : cacheDir.getAbsolutePath();
        }

        @Override
        public String getSessionUrl() {

            return getSession().getUrl();
        }

        @Override
        public long getSessionStartTime() {
            return getSession().getStartTime();
        }

        @Override
        public Session getSession() {
            return session;
        }

        @Override
        public ApiClientFactory getApiClientFactory() {
            return endpointFactory;
        }

        @Override
        public ApiClient getApiClient() {
            return apiClient;
        }

        @Override
        public JSONObject getSessionAttributes() {
            return eventManager.getAttributes();
        }

        @Override
        public HiddenViewRegistry getHiddenViewRegistry() {
            return touchTracker;
        }

        @Override
        public boolean isCrashHandlerInstalled() {
            return CrashHandlers.isInstalled();
        }

        @Override
        public JSONObject getDeviceData() {
            return deviceDataCollector.collect(appContext);
        }

        @Override
        public SessionInfo getSessionInfo() {
            return sessionInfo;
        }

        @Override
        public EventQueue getEventQueue() {
            return eventQueue;
        }

        @Override
        public Settings getSettings() {
            return settings;
        }

        @Override
        public boolean isSessionRunning() {
            return getSession().isRunning();
        }

        @Override
        public String getEndpoint() {
            return endpoint;
        }

        @Override
        public Encryptor getEncryptor() {
            return encryption;
        }
    };

    private final DeviceOptions deviceOptions = new DeviceOptions();

    private final StateSnapshot stateSnapshot = new StateSnapshot();

    /**
     * Registry of hidden view IDs, views and ignored class names, shared through the session
     * context and SessionStateTask; hideView, hideViewById and log lines tagged with the
     * secure-view key add to it.
     */
    private HiddenViewRegistry touchTracker = new HiddenViewRegistry();

    private MetricsCollector metricsCollector = new MetricsCollector(sessionContext);

    private final EventManager eventManager;

    private final CrashDetector crashDetector;

    /**
     * Modules are registered in this order: metrics, event manager, crash detector, hooks, crash,
     * sensor, basic. The event manager and crash detector are also kept in fields because other
     * methods call them directly.
     */
    public SessionController() {
        crashLogger.register(metricsCollector);

        eventManager = new EventManager(sessionContext);
        crashDetector = new CrashDetector();

        crashLogger.register(eventManager);
        crashLogger.register(crashDetector);

        crashLogger.register(new HooksModule(sessionContext));
        crashLogger.register(new CrashModule(sessionContext));
        crashLogger.register(new SensorModule(sessionContext));
        crashLogger.register(new BasicModule(sessionContext));
    }

    /**
     * Called from LifecycleCallbacks after it has queued the foreground state. A running session
     * gets a fresh background timer task, the session is paused when background recording is off,
     * and pauseTimers then runs.
     */
    final void onForeground() {
        inForeground = true;

        if (sessionContext.isSessionRunning()) {
            startBackgroundTimer();
        }

        if (settings != null && !settings.isBackgroundRecordingEnabled()) {
            pauseSession();
        }

        pauseTimers();
    }

    /**
     * Acts only when both the form and settings exist. A stored enableFeedbackForm option wins
     * over the settings: "button|shake" splits into button and shake and enables shake, while
     * "button" leaves it off even if settings allow feedback.
     */
    private void showFeedbackOnShake() {
        if (feedbackForm != null && settings != null) {
            final String key = "enableFeedbackForm";
            String feedbackTypes = options.getString(key, null);

            if (feedbackTypes == null) {
                // No stored option, fall back to the settings
                if (settings.isFeedbackEnabled()) {
                    feedbackForm.enableShake();
                }
            } else {
                // Options are separated by "|"
                List<String> list = Arrays.asList(feedbackTypes.trim().split("\\|"));
                if (list.contains("shake")) {
                    feedbackForm.enableShake();
                }
            }
        }
    }

    /**
     * Clears the foreground flag, stops the background timer task and runs the timeout check,
     * which now returns early only if the session is paused.
     */
    final void onBackground() {
        inForeground = false;

        cancelBackgroundTimer();

        checkSessionTimeout();
    }

    /**
     * Each call creates a new Timer thread and a task bound to the current session and time-limit
     * timer. A timeout of zero or less runs the task at once on the calling thread; 30000
     * schedules it 30 seconds later.
     */
    private void startBackgroundTimer() {
        long timeoutMs = session.getBackgroundTimeout();

        logDebug("backgroundTimer started " + timeoutMs + " (ms)");

        final String name = "lanviza-background-timer";
        Timer timer = new Timer(name);

        backgroundTimerTask = new BackgroundTimerTask(session, timer, eventQueue, sessionTimeoutTimer);

        if (timeoutMs > 0L) {
            timer.schedule(backgroundTimerTask, timeoutMs);
        } else {
            backgroundTimerTask.run();
        }
    }

    /**
     * Requires settings, the recording indicator, a running session and no screenshot or restart
     * pending on the form; feedbackForm must be non-null once the first three checks pass.
     */
    final boolean canShowBlinkingDot() {
        return settings != null
                && settings.isRecordingIndicatorEnabled()
                && session.isRunning()
                && !feedbackForm.isScreenshotPending()
                && !feedbackForm.isRestartPending();
    }

    /**
     * The same first three checks without the form, so it can be used before a form exists.
     */
    final boolean isRecordingSession() {
        return settings != null
                && settings.isRecordingIndicatorEnabled()
                && session.isRunning();
    }

    final boolean isScreenshotRequired() {
        return feedbackForm.isScreenshotPending();
    }

    /**
     * A pending restart means stopped while the session still runs and loading once it no longer
     * runs; LifecycleCallbacks tests loading before stopped.
     */
    final boolean isSessionStopped() {
        return session.isRunning()
                && feedbackForm.isRestartPending();
    }

    final boolean isSessionLoading() {
        return !session.isRunning()
                && feedbackForm.isRestartPending();
    }

    /**
     * Holds the monitor of the session being stopped, the same lock installHooks and
     * onLogReaderFailed take while changing per-session state. Overlays are hidden and modules
     * notified before the session stops, then per-session helpers and timers are dropped and
     * listeners are told last.
     */
    private void stopSession() {
        synchronized (session) {

            Overlay.hideAll();

            crashLogger.onSessionStopped();

            // Read before session.stop so the ending session's URL is kept for the next one.
            lastSessionUrl = getSessionUrl();

            logDebug("Stop session: " + lastSessionUrl);

            session.stop();

            // Remove all references from the previous session
            // so that we ensure that nothing else will run
            session = new Session(session);

            sensorTask = null;

            screenshotManager = null;

            logReader = null;

            if (sessionTimeoutTimer != null) {
                sessionTimeoutTimer.stop();
                sessionTimeoutTimer = null;
            }

            cancelBackgroundTimer();
            backgroundTimerTask = null;

            stateSnapshot.clear();

            for (SessionStateListener listener : sessionListeners) {
                listener.onSessionStopped();
            }
        }
    }

    private void cancelScreenshot() {
        if (screenshotManager != null) {
            screenshotManager.pauseCapture();
        }
    }

    /**
     * Resumes the session; checkSessionTimeout calls it on each pass that gets past the early
     * return.
     */
    private void resetTimers() {
        session.resume();
    }

    private void stopFeedbackForm() {
        if (feedbackForm != null) {
            feedbackForm.stop();
        }
    }

    /**
     * Builds a crash report from device parameters, device data, user ID, attributes, a time in
     * whole seconds and the crash text, uploads it under the session token and then notifies the
     * modules. With a running session the event queue is persisted first; with screenshots enabled
     * the report is sent from the screenshot callback, otherwise at once with a null holder.
     */
    @Override
    public void didCrash(final String message, final String stackTrace) {
        ScreenshotTarget screenshotTask = new ScreenshotTarget() {

            @Override
            public void onScreenshot(ScreenshotHolder holder) {
                Map<String, String> extraFields = getDeviceMap();
                extraFields.put("deviceData", sessionContext.getDeviceData().toString());
                extraFields.put("userId", sessionContext.getUserId());
                extraFields.put("sessionAttributes", sessionContext.getSessionAttributes().toString());
                // Whole seconds from integer division: 5999 ms becomes "5".
                extraFields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
                extraFields.put("message", message);
                extraFields.put("stackTrace", stackTrace);

                eventSender.upload(session.getToken(), extraFields);

                crashLogger.onCrash(appContext, holder);
            }

        };

        if (sessionContext.isSessionRunning()) {
            eventQueue.persist();
            if (settings != null && settings.isScreenshotsEnabled()) {
                ScreenshotManager.start(sessionContext, activityTracker, screenshotTask);
            } else {
                screenshotTask.onScreenshot(null);
            }
        } else {
            screenshotTask.onScreenshot(null);
        }
    }

    /**
     * Callbacks for one start request. onFinish sets startPending back so a new start may be sent;
     * onSuccess parses the reply; onFailure queues state 1, calls resetPending on the queue and
     * asks the modules to persist.
     */
    private HttpRequest createConnectionCallback() {
        return new HttpRequest() {

            @Override
            public void onFinish() {
                startPending = true;
            }

            @Override
            public void onSuccess(String args) {
                handleResponse(args);
            }


            @Override
            public void onFailure(Throwable reason, String message) {
                logDebug("Could not connect to server endpoint " + endpoint + ", setting event queue to offline mode");
                eventQueue.addState(1);

                eventQueue.resetPending();

                crashLogger.persist();
            }

        };
    }

    /**
     * Builds the request factory when no startSession has done so, using the device option keys
     * and the package manager when deviceInfo exists.
     */
    private Map<String, String> getDeviceMap() {
        if (userDataCache == null) {
            Set<String> headers = deviceOptions != null
                    ? deviceOptions.getKeys()
                    : null;

            userDataCache = SessionRequestFactory.create(
                    appContext,
                    appToken,
                    sessionContext,
                    deviceInfo != null
                            ? deviceInfo.packageManager
                            : null,
                    headers
            );
        }

        return userDataCache.getDeviceParams();
    }

    /**
     * Looks up an optional analytics class by name and calls its static setAttribute with the
     * session URL; every failure, including an absent class, is swallowed.
     */
    private void reportNewRelic() {
        try {
            Class<?> newrelic = Class.forName("com.newrelic.agent.android.NewRelic");

            Method setAttribute = newrelic.getMethod("setAttribute", String.class, String.class);
            setAttribute.invoke(null, "LanviZa URL", getSessionUrl());
        } catch (Throwable ignored) {
            // Could not detect NewRelic analytics SDK
        }
    }

    /**
     * Stops the feedback form, calls stopScreenshots and stops the time-limit timer without
     * discarding it, so checkSessionTimeout can restart it.
     */
    private void pauseTimers() {
        stopFeedbackForm();

        stopScreenshots();

        if (sessionTimeoutTimer != null) {
            sessionTimeoutTimer.stop();
        }
    }

    /**
     * Runs on background and on resume and does nothing while paused or in foreground. Within the
     * background timeout the time-limit timer is restarted; otherwise a held background task is
     * run to end the session. If no session runs afterwards and a token, a context, no open update
     * dialog, no AutoUpdateActivity and an earlier start time are all present, a new session
     * starts with the last URL.
     */
    private void checkSessionTimeout() {
        if (sessionPaused || inForeground) {
            return;
        }

        // For example, with a 30000 ms timeout, 12000 ms or exactly 30000 ms in background keeps
        // the session, while 45000 ms does not.
        if (sessionContext.isSessionRunning()
                && session.getBackgroundDuration() <= session.getBackgroundTimeout()) {

            if (sessionTimeoutTimer != null) {
                sessionTimeoutTimer = sessionTimeoutTimer.restart();
            }

        } else {
            if (backgroundTimerTask != null) {
                // the app is in background too long of a time
                // do a nice job shutting down the session
                // before we begin a new one
                Log.i(Constants.TAG, "Stopping new session due to long inactivity");
                backgroundTimerTask.run();
                backgroundTimerTask = null;
            }
        }

        boolean sessionIsInactive = !sessionContext.isSessionRunning();
        boolean hasAppToken = appToken != null;
        boolean hasAppContext = appContext != null;
        boolean isNotUpdating = !updateDialog.isShowing();
        boolean isDifferentController = !isAutoUpdateActivity(activityTracker.getCurrentActivity());
        // A start time of 0 blocks the automatic start below.
        boolean firstStep = session.getStartTime() != 0;

        if (sessionIsInactive
                && hasAppToken
                && hasAppContext
                && isNotUpdating
                && isDifferentController
                && firstStep) {

            Log.i(Constants.TAG, "Starting new session due to long inactivity");
            startSession(appContext, lastSessionUrl, false);
        }

        // These run whether or not a new session was started: shake is re-evaluated, the session
        // resumed, capture paused and state 5 queued.
        showFeedbackOnShake();

        resetTimers();

        cancelScreenshot();

        eventQueue.addState(5);
    }

    /**
     * Replaces the form with one built from the current options and verifier, then copies state
     * from the previous form, which is null on the first call.
     */
    private void reinitFeedback() {
        FeedbackForm oldFeedbackForm = feedbackForm;

        if (oldFeedbackForm != null) {
            stopFeedbackForm();
            feedbackForm = null;
        }

        feedbackForm = createFeedbackForm(appContext);

        // After the new feedback form gets created
        // copy over state from the old one
        feedbackForm.copyStateFrom(oldFeedbackForm);

        showFeedbackOnShake();
    }

    /**
     * Hooks up various event listeners as per the settings
     * and session availability
     */
    private void installHooks() {
        logDebug("Installing hooks");

        // Everything below is scheduled on the session's Timer; without one nothing is installed,
        // not even the session crash file.
        Timer timer = session.getTimer();
        if (timer == null) {
            logDebug("Can't install hooks, there is no valid session");
            return;
        }

        // Start crash monitor
        String crashIdentifier = session.getToken();
        String sessionFilePath = StackTraceStorage.buildTraceFilePath(sessionContext.getFilesPath(), crashIdentifier);
        CrashHandlers.setSessionFile(sessionFilePath, crashIdentifier);

        // Start log reader
        if (settings.isLogsEnabled()) {
            // A readable /dev/log/main selects the file reader; if that reader fails,
            // onLogReaderFailed swaps in the logcat reader.
            logReader = hasDevLogMain()
                    ? new LogFileReader(logSink)
                    : new LogcatReader(logSink);

            logReader.start();

            // Registered as both listener and observer of the session; the casts require the
            // reader to implement both interfaces.
            session.addListener((SessionListener) logReader);
            session.addObserver((SessionObserver) logReader);
        }

        // Sensor tasks go into the SensorTask that startSession built, so installHooks has to
        // follow a startSession for the same session.
        if (settings.isSensorsEnabled()) {
            SensorListener sensorListener = new SensorListener(eventQueue);
            sensorTask.add(sensorListener);
        }

        if (settings.isTouchesEnabled()) {
            touchListener = new TouchListener(eventQueue);
            sensorTask.add(touchListener);
        }

        if (settings.isGpsEnabled()) {
            GpsTask gpsTask = new GpsTask(eventQueue, deviceInfo.gpsService);
            sensorTask.add(gpsTask);
        }

        // Phone and Wi-Fi tasks need a runtime permission; without it only a state code is queued,
        // 10 for phone state and 9 for Wi-Fi.
        if (settings.isPhoneStateEnabled()) {
            if (hasPermission(appContext, "android.permission.READ_PHONE_STATE")) {
                PhoneTask phoneTask = new PhoneTask(eventQueue, deviceInfo.phoneService);
                sensorTask.add(phoneTask);
            } else {
                eventQueue.addState(10);
            }
        }

        // The form is rebuilt here, after the start reply's settings were applied.
        reinitFeedback();

        if (settings.isWifiEnabled()) {
            if (hasPermission(appContext, "android.permission.ACCESS_WIFI_STATE")) {
                WifiTask wifiTask = new WifiTask(
                        eventQueue,
                        Connectivity.current()
                );

                sensorTask.add(wifiTask);
            } else {
                eventQueue.addState(9);
            }
        }

        if (settings.isActivityMonitorEnabled()) {
            ActivityMonitor activityMonitor = new ActivityMonitor(eventQueue, sessionContext);
            sensorTask.add(activityMonitor);
        }

        sensorTask.add(new DeviceStateTask(eventQueue));

        sensorTask.add(new ConnectivityTask(eventQueue, deviceInfo.connectivityService));

        // No delay, so the first run happens immediately,
        // then once every second.
        timer.schedule(sensorTask, 0L, 1000L);

        // Session state, capture and status checks share the one-second period; metrics run every
        // 60000 ms.
        timer.schedule(new SessionStateTask(session, eventQueue, settings, touchTracker), 0L, 1000L);

        timer.schedule(new CaptureCheckTask(eventQueue), 0L, 1000L);

        timer.schedule(new StatusCheckTask(eventQueue), 0L, 1000L);

        // metrics
        MetricsMonitor sessionMetricsMonitor = new MetricsMonitor(eventQueue);
        timer.schedule(sessionMetricsMonitor, 0L, 60000L);
        session.addListener((SessionListener) sessionMetricsMonitor);
        session.addObserver((SessionObserver) sessionMetricsMonitor);

        // Start the crash reporter task after a delay
        final boolean crashReporterEnabled = options.getBoolean("enableCrashReporter", true);
        if (crashReporterEnabled) {
            long delay = 5000L;

            timer.schedule(new CrashReporterTask(this, sessionContext), delay);
        }

        if (settings.isScreenshotsEnabled()) {
            // Locked on the session so stopSession cannot clear the manager while it is being
            // replaced and scheduled.
            synchronized (session) {
                if (screenshotManager != null) {
                    screenshotManager.stop();
                }

                screenshotManager = new ScreenshotManager(eventQueue, settings, sessionContext, activityTracker, new ScreenshotManager.ScreenshotSender() {

                    @Override
                    public void onScreenshotSent() {
                        onDataUnavailable();
                    }

                    // Aborts capture when a screenshot took too long and queues state 11.
                    @Override
                    public void onIntervalChanged(long longerThanInMillis) {
                        Log.d(Constants.TAG, "Screenshot took " + longerThanInMillis + " Millis, ScreenshotTask is aborted!");
                        screenshotManager.stop();
                        eventQueue.addState(11);
                    }

                    @Override
                    public void onScreenshotFailed(int errorCode) {
                        if (touchListener != null) {
                            touchListener.record(0L, errorCode);
                        }

                        onDataAvailable();
                    }
                });

                session.addObserver((SessionObserver) screenshotManager);

                // Screenshots use the same cipher as log lines and upload through the session's
                // API client.
                screenshotManager.setEncryptor(encryption);
                screenshotManager.setUploader(new Uploader(session.getApiClient()));

                if (pendingScreenshotRunnable != null) {
                    screenshotManager.setCallback(pendingScreenshotRunnable);
                    pendingScreenshotRunnable = null;
                }

                // Every X millis take a screenshot
                long screenshotRate = 250L;
                timer.schedule(screenshotManager, 0L, screenshotRate);
            }
        }

        stateSnapshot.start(appContext, eventQueue);
        stateSnapshot.report(appContext, eventQueue);

        // An attached indicator is refreshed; otherwise a dot without callback is shown on the
        // current activity when canShowBlinkingDot allows it.
        if (blinkingDot != null) {
            blinkingDot.refresh();
        } else if (canShowBlinkingDot()) {
            Overlay.show(WindowUtils.getCurrentActivity(), Overlay.Mode.BLINKING_DOT, null);
        }

        // Comes last because the time limit reads the settings and the timer used above.
        startSessionTimeout(timer);
    }

    private static boolean hasDevLogMain() {
        File logFile = new File("/dev/log/main");
        return logFile.exists();
    }

    private void stopScreenshots() {
        if (screenshotManager != null) {
            screenshotManager.resumeCapture();
        }
    }

    private void pauseSession() {
        session.pause();
    }

    /**
     * Queues event 15 with data=true and flushes only when a running session changes from
     * unavailable; repeated calls add nothing.
     */
    private void onDataAvailable() {
        if (sessionContext.isSessionRunning() && !session.isDataAvailable()) {
            session.setDataAvailable(true);

            Map<String, String> extra = new HashMap<String, String>(2);
            extra.put("data", "true");
            Event event = new Event(15, extra);
            eventQueue.add(event);

            Log.d(Constants.TAG, "Data network is available again");
            eventQueue.flush();
        }
    }

    /**
     * Counterpart that queues data=false on a change; unlike onDataAvailable it does not flush.
     */
    private void onDataUnavailable() {
        if (sessionContext.isSessionRunning() && session.isDataAvailable()) {
            session.setDataAvailable(false);

            // Log this new event
            Map<String, String> extra = new HashMap<String, String>(2);
            extra.put("data", "false");
            Event event = new Event(15, extra);
            eventQueue.add(event);

            Log.d(Constants.TAG, "Data network is unavailable");
        }
    }

    /**
     * Normalize the URL to always be https
     *
     * @param url the endpoint address we should send data to
     * @return normalized https url
     */
    private String normalizeUrl(String url) {
        if (url.contains("http://")) {
            url = url.replace("http", "https");
        } else if (!url.contains("https")) {
            url = "https://" + url;
        }

        if (!url.endsWith("/")) {
            url = url + "/";
        }

        if (!url.contains("services")) {
            url = url + "services/";
        }

        return url;
    }

    static void logDebug(String message) {
        Log.v(Constants.TAG, message);
    }

    /**
     * Parses the start reply. Status ok starts the session with its token and endpoint, applies
     * options, stores credentials, starts and flushes the queue, swaps the cached session,
     * installs hooks and notifies listeners. Status fail with code 101 shows the update dialog,
     * 122 stores new session data and starts again, and other codes refresh settings and the form;
     * 107 is only logged. Any exception, such as a missing status, is logged and swallowed.
     */
    private void handleResponse(String args) {
        // The response carries the session token and credentials, so it is not logged
        logDebug("Received server response");
        try {
            JSONObject json = new JSONObject(args);

            String status = json.getString("status");

            if (status != null && status.equals("fail") && json.optInt("code", 0) == 107) {
                Log.e(Constants.TAG, "Failed to initialize LanviZa, this is probably the wrong SDK App Token. Please use the token from https://app.lanviza.com/settings/#app-token and referer to the documentation for more information");
            } else if (status != null && status.equals("ok")) {
                String token = json.getString("sessionToken");
                String endpoint = json.getString("endpointAddress");

                // SessionInfo gets the controller's endpoint field, while the endpoint from the
                // reply goes to session.start.
                sessionInfo = new SessionInfo(appContext, json, this.endpoint);

                session.start(token, endpointFactory, endpoint);
                applySettings(sessionInfo.getOptions());

                // Report developer credentials
                if (json.has("credentials")) {
                    JSONObject credentials = json.getJSONObject("credentials");

                    int testerId = credentials.getInt("testerId");
                    String secret = credentials.getString("secret");

                    sessionInfo.setCredentials(testerId, secret);
                }

                // The queue is bound to this session and its event counter before it starts, and
                // the session gets the queue back before the flush.
                eventQueue.setSession(session);
                eventQueue.setEventCounter(session.getEventCounter());
                eventQueue.start();

                session.setEventQueue(eventQueue);
                eventQueue.flush();

                // storeVersion is called when a 101 reply prompts an update;
                // VersionCompare.isNewer then compares the running version with that stored one to
                // decide on a NetworkAvailabilityEvent, and the value is cleared either way.
                Long valueFromLastSession = SessionInfo.getStoredVersion(appContext);
                if (valueFromLastSession != null) {
                    long monitorRunningSince = AppInfo.getVersion(appContext);
                    if (VersionCompare.isNewer(monitorRunningSince, valueFromLastSession)) {
                        eventQueue.add(new NetworkAvailabilityEvent());
                    }
                }

                // Reset
                SessionInfo.clearStoredVersion(appContext);

                // A session cached earlier for this device ID is deleted before the new token is
                // cached under it.
                String lastKnownDeviceId = DeviceIdStore.get(appContext);
                String lastKnownSessionId = sessionInfo.getCachedSessionId(lastKnownDeviceId);
                if (lastKnownSessionId != null) {
                    // there was a previous cached session, we are now deleting that one
                    sessionInfo.deleteSession(lastKnownSessionId);
                }

                // Cache last known session ID and associated Device ID
                sessionInfo.cacheSession(session.getToken(), lastKnownDeviceId);

                if (json.has("sessionUrl")) {
                    String sessionUrl = json.getString("sessionUrl");
                    session.setUrl(sessionUrl);
                }
                // The server may override the background timeout used by startBackgroundTimer and
                // checkSessionTimeout.
                if (json.has("backgroundTimeUntilStopSession")) {
                    int backgroundTimeUntilStopSession = json.getInt("backgroundTimeUntilStopSession");
                    session.setBackgroundTimeout(backgroundTimeUntilStopSession);
                }
                crashLogger.onSessionStarted(appContext, json);

                // Installed only once the session has its token, settings and queue, which
                // installHooks reads.
                installHooks();

                for (SessionStateListener listener : sessionListeners) {
                    listener.onSessionStarted(getSessionUrl());
                    listener.onNoAutoUpdateAvailable();
                }

                reportNewRelic();

            } else if (status != null && status.equals("fail")) {
                // Set here as well as in onFinish, so the 122 branch can pass the startPending
                // guard in startSession.
                startPending = true;

                int reason = json.getInt("code");

                for (SessionStateListener listener : sessionListeners) {
                    listener.onSessionFailed();
                }

                // Every code but 101 reports no available update; 101 instead reports the new
                // version after showing the dialog.
                if (reason != 101) {
                    for (SessionStateListener listener : sessionListeners) {
                        listener.onNoAutoUpdateAvailable();
                    }
                }

                if (reason == 101) {
                    // we need auto update
                    updateDialog.setUpdateData(json);
                    updateDialog.show(activityTracker.getCurrentActivity(), activityTracker.getState());

                    SessionInfo.storeVersion(appContext, AppInfo.getVersion(appContext));

                    for (SessionStateListener listener : sessionListeners) {
                        listener.onAutoUpdateAvailable(updateDialog.getNewVersion());
                    }

                } else if (reason == 122) {
                    // Code 122 carries a token and an optional endpoint to store; the endpoint is
                    // then resolved through SessionInfo.getEndpoint before a new start is sent.
                    String sessionToken = json.getString(ClassNames.KEY_SESSION_TOKEN);
                    String endpointAddress = json.optString(ClassNames.KEY_ENDPOINT_ADDRESS, null);

                    storeSessionData(appContext, sessionToken, endpointAddress);
                    setServerEndpoint(resolveEndpoint(appContext, endpoint));

                    startSession(appContext);
                } else {

                    sessionInfo = new SessionInfo(appContext, json, endpoint);
                    applySettings(sessionInfo.getOptions());

                    reinitFeedback();

                    logDebug("Start session fail (code: " + reason + ")");
                }
            } else {
                // we are done
                logDebug("Can't start session");
            }
        } catch (Throwable e) {
            logError("Throwable", e);
        }
    }

    /**
     * Splits comma-separated option names, so "a,b" gives two entries, "" one empty entry and null
     * none; the parsed settings go to the queue and the session.
     */
    private void applySettings(String cachedSettings) {
        String[] settingsArray = cachedSettings != null ? cachedSettings.split(",") : new String[]{};
        SettingsParser settingsParser = new SettingsParser(appContext, options);

        settings = settingsParser.parse(settingsArray);

        eventQueue.setSettings(settings);
        session.setSettings(settings);
    }

    private void cancelBackgroundTimer() {
        if (backgroundTimerTask != null) {
            backgroundTimerTask.stop();
        }
    }


    /**
     * Begins a new session recording user actions and device metrics.
     *
     * @param context  application context
     * @param appToken the application SDK token
     */
    @Override
    public void begin(Context context, String appToken) {
        begin(context, appToken, (Map<String, String>) null);
    }

    /**
     * Starts only when prepareSession accepts the call; the extra map is merged into the options.
     */
    @Override
    public void begin(Context context, String appToken, Map<String, String> extra) {
        if (prepareSession(context, appToken, extra)) {
            startSession(context, null, false);
        }
    }

    LogSink getLogSink() {
        return logSink;
    }

    @Override
    public void disableFeedbackForm() {
        options.disableFeedbackForm();
    }

    /**
     * Feeds the line through the same handler as system log lines, at verbose level and stamped
     * with the current time; failures are swallowed.
     */
    @Override
    public void log(String tag, String message) {
        try {
            long timestampMillis = System.currentTimeMillis();
            logSink.onLogEvent(timestampMillis, "V", tag, message);
        } catch (Throwable ignored) {
            // the session state logger should never raise a master exception
        }
    }

    /**
     * Stores the token, registers lifecycle tracking, creates deviceInfo once and uploads cached
     * files; no session is started.
     */
    @Override
    public void initialize(Context context, String appToken) {

        this.appToken = appToken;

        registerLifecycleCallbacks(context);

        appContext = context.getApplicationContext();

        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(appContext);
        }

        CacheUploader.upload(sessionContext.getFilesPath(), apiClient);
    }

    /**
     * State 19 is queued only for a running session, but stopSession runs either way and always
     * replaces the session object.
     */
    @Override
    public void stop() {
        if (sessionContext.isSessionRunning()) {
            eventQueue.addState(19);
        }

        stopSession();
    }

    /**
     * Accepted once: a fresh 32-byte key and 16-byte IV are drawn, and the task sending them
     * wrapped with the RSA key runs now and at each later start. If the RSA cipher cannot be
     * built, value event 29 is queued and a NullEncryptor is set, which also blocks later calls.
     */
    @Override
    public void setPublicKey(String key) {
        if (encryption != null) {
            log(Constants.TAG, "Cannot setPublicKey twice. Request ignored.");
            Log.e(Constants.TAG, "Cannot setPublicKey twice. Request ignored.");
        } else {
            RandomBytes random = new RandomBytes();
            final byte[] aesKey = random.nextBytes(32);
            final byte[] aesIv = random.nextBytes(16);

            try {
                final RsaCipher rsa = new RsaCipher(key);

                encryptionInitTask = new Runnable() {
                    private int lastHash = 0;

                    @Override
                    public void run() {
                        // Runs at the start of each session; the hash check keeps the
                        // key from being sent twice for the same session
                        try {
                            // A start time of 0 or a changed session hash sends again; a second
                            // run for the same started session sends nothing.
                            if (session.getStartTime() == 0L || lastHash != session.hashCode()) {
                                lastHash = session.hashCode();
                                Map<String, Object> extra = new HashMap<String, Object>(4);
                                extra.put("type", 28);
                                extra.put("version", 1);

                                // Each value is Base64 text, UTF-8 encoded and RSA-encrypted to
                                // Base64 again, then queued as event 16 with type 28.
                                extra.put("aesKey", rsa.encryptToBase64(Base64.encodeToString(aesKey, Base64.NO_WRAP).getBytes("UTF-8")));
                                extra.put("aesIv", rsa.encryptToBase64(Base64.encodeToString(aesIv, Base64.NO_WRAP).getBytes("UTF-8")));
                                eventQueue.add(new Event(16, extra));
                            }
                        } catch (Exception e1) {
                            log(Constants.TAG, "Could not initialize encryption. Public key is invalid. Please refer to documentation.");
                            Log.e(Constants.TAG, "Could not initialize encryption. Public key is invalid. Please refer to documentation.");
                            eventQueue.add(new ValueEvent(29));

                            encryption = new NullEncryptor();
                        }
                    }
                };

                // From here on, log lines, screenshots and start requests receive this cipher,
                // unless the task fails to send the key and puts a NullEncryptor in its place.
                encryption = new AesCipher(aesKey, aesIv, false);
                encryptionInitTask.run();
            } catch (Exception e) {
                log(Constants.TAG, "Could not initialize encryption. Public key is invalid. Please refer to documentation.");
                Log.e(Constants.TAG, "Could not initialize encryption. Public key is invalid. Please refer to documentation.");

                eventQueue.add(new ValueEvent(29));
                encryption = new NullEncryptor();
            }
        }
    }

    @Override
    public String getSessionUrl() {
        return sessionContext.getSessionUrl();
    }

    /**
     * The flag is cleared first so checkSessionTimeout does not return early; state 35 is queued
     * after the check when a session runs.
     */
    @Override
    public void resume() {
        sessionPaused = false;

        checkSessionTimeout();

        if (sessionContext.isSessionRunning()) {
            eventQueue.addState(35);
        }
    }

    @Override
    public void disableVideo() {
        options.disableVideo();
    }

    @Override
    public void setIdentifier(String identifier) {
        crashLogger.setIdentifier(identifier);
    }

    @Override
    public void queueMessage(String message) {
        previousSessionHandler.add(message);
    }

    /**
     * Normalizes the URL and rebuilds the client used for later requests.
     */
    @Override
    public void setServerEndpoint(String url) {
        endpoint = normalizeUrl(url);
        apiClient = endpointFactory.create(endpoint);
    }

    /**
     * Queues event 25 with the given text as its name, whether or not a session runs.
     */
    @Override
    public void addNamedEvent(String url) {
        Map<String, String> extra = new HashMap<String, String>(1);
        extra.put("name", url);
        Event event = new Event(25, extra);

        eventQueue.add(event);
    }

    SensorTask getSensorTask() {
        return sensorTask;
    }

    Session getSession() {
        return session;
    }

    SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    EventManager getEventManager() {
        return eventManager;
    }

    boolean isStartPending() {
        return startPending;
    }

    boolean isSessionActive() {
        return session.isActive();
    }

    /**
     * Uploads cached files and shows the form with true; refreshFeedback differs only by passing
     * false.
     */
    public void refreshSession() {
        CacheUploader.upload(sessionContext.getFilesPath(), apiClient);

        if (feedbackForm != null) {
            feedbackForm.show(true);
        }
    }


    /**
     * Acts only once a context has been stored.
     */
    void unregisterLifecycleCallbacks() {

        if (appContext != null) {
            ((Application) appContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(activityTracker);
        }
    }

    @Override
    public void enableMetric(String name) {
        options.enableMetric(name);
    }

    @Override
    public void disableMetric(String name) {
        options.disableMetric(name);
    }

    /**
     * Queues event 18 only on a change: "a" then "a" queues once, and a null current value always
     * queues. startSession also routes a class name through here.
     */
    @Override
    public void setUserId(String userId) {
        // Do not trigger if identical
        if (this.userId == null || !this.userId.equals(userId)) {
            this.userId = userId;

            Map<String, String> extra = new HashMap<String, String>(2);
            extra.put("name", userId);
            Event event = new Event(18, extra);
            eventQueue.add(event);
        }
    }

    @Override
    public void refreshFeedback() {
        CacheUploader.upload(sessionContext.getFilesPath(), apiClient);

        if (feedbackForm != null) {
            feedbackForm.show(false);
        }
    }

    @Override
    public void disableAutoUpdate() {
        options.disableAutoUpdate();
    }

    ApiClient getApiClient() {
        return apiClient;
    }

    FeedbackForm getFeedbackForm() {
        return feedbackForm;
    }

    /**
     * Refuses while a session runs with no start in flight, and when INTERNET permission is
     * missing; otherwise merges options, resolves the endpoint, rebuilds the client, stores the
     * token and registers lifecycle tracking.
     */
    private boolean prepareSession(Context context, String appToken, Map<String, String> options) {
        boolean ok = false;

        if (sessionContext.isSessionRunning() && startPending) {
            logDebug("Can't call begin, try calling LanviZa.stop() before");
        } else {
            int granted = context.checkCallingOrSelfPermission("android.permission.INTERNET");
            if (granted != PackageManager.PERMISSION_GRANTED) {
                String message = "INTERNET permission is not granted, cannot use SDK";
                Log.e(Constants.TAG, message);
            } else {
                this.options.putAll(options);

                // Pick a new API end-point based on the current Context
                // and the application options.
                endpoint = resolveEndpoint(context, endpoint);
                apiClient = endpointFactory.create(endpoint);

                this.appToken = appToken;

                registerLifecycleCallbacks(context);

                ok = true;
            }
        }

        return ok;
    }


    /**
     * The tracker is created on the first call only and registered with the Application only on
     * API 14 and above.
     */
    private void registerLifecycleCallbacks(Context context) {
        if (activityTracker == null) {
            activityTracker = new ActivityTracker(context, lifecycleListener);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Application app = (Application) context.getApplicationContext();
                app.registerActivityLifecycleCallbacks(activityTracker);
            }
        }
    }

    /**
     * Queues state 34 for a running session, then sets the flag that makes checkSessionTimeout
     * return early until resume.
     */
    @Override
    public void pause() {
        if (sessionContext.isSessionRunning()) {
            eventQueue.addState(34);
        }

        sessionPaused = true;

        pauseSession();
        pauseTimers();
    }

    void hideFeedbackForm() {
        if (feedbackForm != null) {
            feedbackForm.hide();
        }
    }

    @Override
    public void addIgnoredViewClass(String className) {
        touchTracker.addIgnoredClassName(className);
    }

    @Override
    public void setSavePath(String savePath) {
        eventManager.setSavePath(savePath);
    }

    /**
     * Prefers options from the latest start reply over the stored copy.
     */
    private String getCachedOptions(Context context) {
        String cachedOptions = sessionInfo != null
                ? sessionInfo.getOptions()
                : SessionInfo.getCachedOptions(context);

        return cachedOptions;
    }

    String resolveEndpoint(Context context, String endpoint) {
        return SessionInfo.getEndpoint(context, endpoint);
    }

    /**
     * Used by the overlay while loading: like begin without extras, but the popup flag fills the
     * last two start parameters.
     */
    final void beginSession(Context context, String appToken, boolean popupBlinkingDot) {
        if (prepareSession(context, appToken, null)) {
            startSession(context, null, popupBlinkingDot);
        }
    }

    /**
     * Uses a one-off client for the resolved endpoint without changing the controller's endpoint
     * or client, though appContext and deviceInfo are replaced.
     */
    @Override
    public void getDistributionStatus(Context context, String appToken, DistributionStatusListener listener) {
        if (context == null) {
            Log.e(Constants.TAG, "Context cannot be null");
        } else {
            appContext = context.getApplicationContext();
            deviceInfo = new DeviceInfo(appContext);

            String endpoint = resolveEndpoint(context, this.endpoint);
            ApiClient client = endpointFactory.create(endpoint);

            DistributionStatusRequest statusRequest = new DistributionStatusRequest(sessionContext, client);
            statusRequest.send(appToken, listener);
        }
    }

    @Override
    public void setLogEventFilter(LogEventFilter filter) {
        logEventFilter = filter;
    }

    /**
     * Ignored without a running session. responseTime is duration minus timestamp, and the event
     * time is whole seconds since session start: a start of 10000 and a timestamp of 17500 give 7.
     */
    @Override
    public void addNetworkEvent(URI url, String method, int statusCode, long timestamp, long duration, long transferSize, long receivedBytes, String error) {
        if (!sessionContext.isSessionRunning()) {
            Log.d(Constants.TAG, "networkEvent can't be added, try to call LanviZa.begin() before");
        } else {
            Map<String, String> extra = new HashMap<String, String>(2);
            extra.put("errorCode", "-1");
            extra.put("errorMessage", error);
            extra.put("host", url.getHost());
            extra.put("method", method);
            extra.put("received", String.valueOf(receivedBytes));
            extra.put("responseCode", String.valueOf(statusCode));
            extra.put("responseTime", String.valueOf(duration - timestamp));
            extra.put("sent", String.valueOf(transferSize));
            extra.put("url", url.toString());
            Event event = new Event(24, extra);
            event.setTimestamp((timestamp - session.getStartTime()) / 1000L);
            eventQueue.add(event);
        }
    }

    /**
     * Matches only the simple class name, so an AutoUpdateActivity in any package counts.
     */
    private boolean isAutoUpdateActivity(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            String className = activity.getClass().getSimpleName();
            return className.contentEquals("AutoUpdateActivity");
        }
    }

    /**
     * Rejects a null context or token and a token different from one already set. Before a session
     * has a token, deviceInfo and the crash uploader are created if missing and pending reports
     * sent; the handler is then installed with the token-less trace path.
     */
    @Override
    public void installCrashHandler(Context context, String token) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        } else if (token == null) {
            throw new NullPointerException("App token cannot be null.");
        } else if (this.appToken != null && !token.equals(this.appToken)) {
            throw new InvalidParameterException("Given app token conflicts with previously provided one.");
        } else {

            appContext = context.getApplicationContext();
            appToken = token;

            String currentSessionToken = session.getToken();
            if (currentSessionToken == null) {

                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo(appContext);
                }

                if (eventSender == null) {
                    eventSender = new CrashUploader(apiClient, sessionContext.getFilesPath());
                    eventSender.sendPending();
                }
            }

            // Crash handler setup, write to disk
            String sessionToken = null;
            String filePath = StackTraceStorage.buildTraceFilePath(sessionContext.getFilesPath(), sessionToken);
            CrashHandlers.install(this, filePath);
        }
    }

    /**
     * Skipped while a start is in flight. Sends a start request built by the cached request
     * factory with the last two flags fixed at true and false, runs the key task and queues a
     * RestartEvent with the dialog's reason; userDataCache must come from an earlier start.
     */
    private void restartWithoutUpgrade(int reason) {
        if (!startPending) {
            logDebug("Can't call more than 1 startSession in parallel");
        } else {
            startPending = false;
            logDebug("Restarting Session With No Upgrade");

            boolean detectCrashes = crashDetector.isEnabled(appContext);
            long maxCrashesPerSession = crashDetector.getMaxCrashes(appContext);
            apiClient.startSession(
                    userDataCache.buildStartParams(options, session, eventManager, detectCrashes, maxCrashesPerSession, encryption, true, false),
                    createConnectionCallback());

            if (encryptionInitTask != null) {
                encryptionInitTask.run();
            }

            eventQueue.add(new RestartEvent(reason));
        }
    }

    /**
     * Runs one capture on the caller's thread, outside the timer schedule.
     */
    @Override
    public void takeScreenshot() {
        if (screenshotManager != null) {
            screenshotManager.run();
        }
    }

    LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    /**
     * Swaps the factory only; apiClient keeps the client from the previous factory until
     * setEndpointFactory or an endpoint change rebuilds it.
     */
    void replaceEndpointFactory(ApiClientFactory factory) {
        endpointFactory = factory;
    }

    /**
     * Forwards a location only when settings allow it and startSession has created the tracker.
     */
    @Override
    public void updateLocation(Location location) {
        if (settings != null && locationTracker != null && settings.isLocationEnabled()) {
            locationTracker.onLocation(location);
            locationTracker.flush();
        }
    }

    /**
     * A limit of -1 skips the time limit; otherwise any previous timer is stopped and a new one on
     * the session Timer stops the session on timeout.
     */
    private void startSessionTimeout(Timer timer) {
        if (settings.getSessionTimeLimit() != -1L) {
            if (sessionTimeoutTimer != null) {
                sessionTimeoutTimer.stop();
            }

            sessionTimeoutTimer = new SessionTimer(eventQueue, settings, timer, sessionListeners, new SessionTimer.Callback() {
                @Override
                public void onTimeout() {
                    stopSession();
                }
            });


            sessionTimeoutTimer.start();
        }
    }


    private static void logError(String message, Throwable ex) {
        Log.e(Constants.TAG, message, ex);
    }

    void storeSessionData(Context context, String sessionToken, String endpointAddress) {
        SessionInfo.saveSessionData(context, sessionToken, endpointAddress);
    }

    void setStartPending(boolean started) {
        startPending = started;
    }

    void setEndpointFactory(ApiClientFactory factory) {
        endpointFactory = factory;
        apiClient = endpointFactory.create(endpoint);
    }

    /**
     * Guarded by startPending, which stays false until onFinish of the reply. Resets the session,
     * replays buffered messages, installs or removes the crash handler, sends pending crash and
     * cache uploads, rebuilds per-session helpers and settings from cached options, then posts the
     * start request.
     */
    void startSession(Context context, String lastUrl, boolean popupBlinkingDot) {
        if (!startPending) {
            logDebug("Can't call more than 1 startSession in parallel");
            return;
        }

        logDebug("Using LanviZa server endpoint: " + endpoint);
        startPending = false;

        logDebug("Starting new session, " + this + ", previous session url = " + lastUrl + ". 1.9.37");

        session.reset();

        previousSessionHandler.flushTo(eventQueue);

        appContext = context.getApplicationContext();
        crashLogger.onSessionStarting(appContext);

        if (lastUrl != null) {
            // Only the automatic start in checkSessionTimeout passes a URL; begin and beginSession
            // pass null.
            eventQueue.addValue(18, "previousSessionUrl", lastUrl);
        }

        // The class name of the passed context becomes the user ID, queuing event 18 when it
        // differs from the last one.
        String activityName = context.getClass().getName();
        setUserId(activityName);

        boolean detectCrashes = options.getBoolean("enableCrashReporter", true);
        if (detectCrashes) {
            String sessionToken = null;
            String filePath = StackTraceStorage.buildTraceFilePath(sessionContext.getFilesPath(), sessionToken);

            CrashHandlers.install(this, filePath);
        } else {
            CrashHandlers.uninstall();
        }

        // Recreated on every start so it uses the current client.
        eventSender = new CrashUploader(apiClient, sessionContext.getFilesPath());
        eventSender.sendPending();

        CacheUploader.upload(sessionContext.getFilesPath(), apiClient);

        audioRecorder = new AudioRecorder(sessionContext);

        deviceInfo = new DeviceInfo(appContext);

        Connectivity.init(deviceInfo.connectivityService, deviceInfo.wifiService);


        // A new SensorTask per session; installHooks fills it once the reply arrives.
        sensorTask = new SensorTask();

        session.addListener((SessionListener) sensorTask);
        session.addObserver((SessionObserver) sensorTask);

        locationTracker = new LocationTracker(eventQueue, deviceInfo.locationService);

        eventQueue.setFilesPath(sessionContext.getFilesPath());


        String cachedOptions = getCachedOptions(appContext);
        if (cachedOptions != null) {
            Log.d(Constants.TAG, "Cached options was found '" + cachedOptions + "'");
        }
        // Cached options serve as settings until the start reply replaces them.
        applySettings(cachedOptions);

        reinitFeedback();

        Set<String> headers = deviceOptions != null ? deviceOptions.getKeys() : null;

        userDataCache = SessionRequestFactory.create(
                appContext,
                appToken,
                sessionContext,
                deviceInfo != null ? deviceInfo.packageManager : null,
                headers
        );

        // Queues the key material for this session before the request is sent.
        if (encryptionInitTask != null) {
            encryptionInitTask.run();
        }

        boolean detectCrashesAfterSessionStop = crashDetector.isEnabled(appContext);
        long maxCrashesPerSession = crashDetector.getMaxCrashes(appContext);

        // The popup flag fills the last two start parameters; restartWithoutUpgrade passes true
        // and false there instead.
        apiClient.startSession(
                userDataCache.buildStartParams(
                        options,
                        session,
                        eventManager,
                        detectCrashesAfterSessionStop,
                        maxCrashesPerSession,
                        encryption,
                        popupBlinkingDot,
                        popupBlinkingDot),
                createConnectionCallback());
    }

    @Override
    public void addScreenshot(Bitmap bitmap) {
        if (screenshotManager != null) {
            screenshotManager.onBitmap(bitmap);
        }
    }

    /**
     * Without a manager the callback is parked until installHooks creates one; a later call
     * replaces a parked callback.
     */
    @Override
    public void setScreenshotCallback(Runnable callback) {
        if (screenshotManager != null) {
            screenshotManager.setCallback(callback);
        } else {
            pendingScreenshotRunnable = callback;
        }
    }

    /**
     * Formats the throwable and delegates; the message is null when the throwable carries none.
     */
    @Override
    public void didCrash(Thread thread, Throwable e) {
        String message = e.getMessage();
        String stackTrace = StackTraceFormatter.getStackTraceString(e);
        didCrash(message, stackTrace);
    }

    @Override
    public void addAudioSample(AudioSample audioSample) {
        if (audioRecorder != null) {
            audioRecorder.addSample(audioSample);
        }
    }

    /**
     * Bumps the manager's pending count before registering the view; without a session only the
     * registry is updated.
     */
    @Override
    public void hideView(View view) {
        if (screenshotManager != null) {
            screenshotManager.incrementPending();
        }

        touchTracker.hideView(view);
    }

    @Override
    public void hideViewById(Integer viewId) {
        if (screenshotManager != null) {
            screenshotManager.incrementPending();
        }

        touchTracker.addHiddenViewId(viewId);
    }

    /**
     * Default options are built once and kept for later forms; the verifier stays null until
     * setFeedbackVerifier.
     */
    private FeedbackForm createFeedbackForm(Context context) {
        FeedbackForm feedbackForm = new FeedbackForm(activityTracker, sessionContext, context, deviceInfo.sensorService);

        if (feedbackOptions == null) {
            // If no options were set, use the default ones
            feedbackOptions = new FeedbackOptions.Builder().build();
        }

        feedbackForm.setOptions(feedbackOptions);
        feedbackForm.setVerifier(feedbackVerifier);

        return feedbackForm;
    }

    /**
     * Opens the feedback form without starting a session: registers lifecycle tracking, creates
     * the form if missing, applies empty settings if none exist yet and shows it with the popup
     * flag.
     */
    @Override
    public void prepareFeedback(Context context, String token, boolean popupBlinkingDot) {
        appToken = token;

        registerLifecycleCallbacks(context);

        appContext = context.getApplicationContext();

        deviceInfo = new DeviceInfo(appContext);

        if (feedbackForm == null) {
            feedbackForm = createFeedbackForm(appContext);
        }

        CacheUploader.upload(sessionContext.getFilesPath(), apiClient);

        if (settings == null) {
            applySettings("");
        }

        feedbackForm.show(popupBlinkingDot);
    }

    @Override
    public void disableCrashHandler() {
        options.disableCrashHandler();
    }

    void startSession(Context context) {
        startSession(context, null, false);

    }

    /**
     * Falls back to the stored count until a start reply has produced sessionInfo.
     */
    private int getSessionCount(Context context) {
        return sessionInfo != null
                ? sessionInfo.getSessionCount()
                : SessionInfo.getCachedSessionCount(context);
    }

    private boolean hasPermission(Context context, String permission) {
        if (context == null) {
            logDebug("Can't check if " + permission + " exist, context is null");
            return false;
        }

        boolean readPhoneStateGranted = context.checkCallingOrSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
        return readPhoneStateGranted;
    }


    @Override
    public void setFeedbackOptions(FeedbackOptions feedbackOptions) {
        this.feedbackOptions = feedbackOptions;

        if (feedbackForm != null) {
            feedbackForm.setOptions(this.feedbackOptions);
        }
    }

    @Override
    public void setFeedbackVerifier(FeedbackVerifier feedbackVerifier) {
        this.feedbackVerifier = feedbackVerifier;

        if (feedbackForm != null) {
            feedbackForm.setVerifier(feedbackVerifier);
        }
    }

    @Override
    public void attachFile(File file) {
        crashLogger.attachFile(file);
    }

    @Override
    public void addSessionStateListener(SessionStateListener sessionStateListener) {
        if (!sessionListeners.contains(sessionStateListener)) {
            sessionListeners.add(sessionStateListener);
        }
    }

    @Override
    public boolean isCrashDetectionEnabled(Context context) {
        return crashDetector.isEnabled(context);
    }

    @Override
    public void enableFeedbackForm(String viewClassName) {
        options.enableFeedbackForm(viewClassName);
    }

    @Override
    public void enableVideo(String name, String value, float metric) {
        options.enableVideo(name, value, metric);
    }

    @Override
    public void enableCrashHandler() {
        options.enableCrashHandler();
    }

    @Override
    public boolean setAttribute(String name, String value) {
        return eventManager.setAttribute(name, value);
    }

    @Override
    public void addEvent(String name, Map<String, Object> extras) {
        eventManager.addEvent(name, extras);
    }

    @Override
    public void logThrowable(Throwable cause) {
        crashLogger.logThrowable(cause);
    }

    @Override
    public void setMaxSessionLength(float fps) {
        options.setMaxSessionLength(fps);
    }

    /**
     * Sends the text with device parameters, the session token and seconds since session start as
     * a float, so 2500 ms gives "2.5"; cached files are uploaded right after the request is sent,
     * whatever its outcome.
     */
    @Override
    public void sendFeedback(String feedback) {
        float timestamp = (System.currentTimeMillis() - session.getStartTime()) / 1000.f;

        Map<String, String> params = getDeviceMap();
        RequestParams request = new RequestParams(params);

        request.put("sessionToken", session.getToken());
        request.put("text", feedback);
        request.put("timestamp", String.valueOf(timestamp));

        apiClient.sendFeedback(request, new HttpRequest() {
            @Override
            public void onSuccess(String args) {
                Log.v(Constants.TAG, "Nice! Feedback sent " + args);
            }

            @Override
            public void onFailure(Throwable reason, String message) {
                Log.e(Constants.TAG, "Failed to send user feedback: " + message, reason);
            }

        });


        CacheUploader.upload(sessionContext.getFilesPath(), apiClient);
    }


    ModuleRegistry getCrashLogger() {
        return crashLogger;
    }

    /**
     * Receives lines from the log readers and from log(); each line passes deduplication, the
     * optional filter and a start-time check before it is queued, with the message encrypted when
     * a cipher is set.
     */
    class LogEventHandler implements LogSink {

        /**
         * State for computeTimestamp: the last computed value and how many equal values followed
         * it.
         */
        long lastTimestamp = 0L;

        int duplicateCount = 0;

        LogDeduplicator eventDeduplicator = new LogDeduplicator();

        @Override
        public void onLogEvent(long time, String level, String tag, String message) {

            try {
                // A line with the secure-view tag is not logged; its message must be a decimal
                // view ID, and a non-number is dropped by the catch below.
                if (SECURE_VIEW_ID_KEY.equals(tag)) {
                    Integer viewId = Integer.valueOf(message);

                    // The message carries the ID of a view to hide
                    touchTracker.addHiddenViewId(viewId);
                } else {
                    // Deduplicate first
                    boolean acceptedByDeduplicator = eventDeduplicator.accept(level, tag, message);

                    if (acceptedByDeduplicator) {
                        LogEventFilter filter = logEventFilter;
                        if (filter == null || filter.accept(level, tag, message)) {
                            // While a session runs, lines older than its start are dropped;
                            // without one every line is kept and computeTimestamp gets 0 as the
                            // event time.
                            if (time >= sessionContext.getSessionStartTime() || !sessionContext.isSessionRunning()) {

                                long sessionStartedAt = !sessionContext.isSessionRunning()
                                        ? 0L
                                        : time;
                                double timestampMillis = computeTimestamp(sessionStartedAt, sessionContext.getSessionStartTime());

                                // Only the message text goes through the cipher; level and tag are
                                // queued as they are.
                                if (encryption != null) {
                                    byte[] binaryMessage = message.getBytes("UTF-8");
                                    byte[] encryptedBytes = encryption.encrypt(binaryMessage);

                                    eventQueue.add(new EncryptedLogEvent(timestampMillis, level, tag, Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)));
                                } else {
                                    eventQueue.add(new LogEvent(timestampMillis, level, tag, message));
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // ignore, should not propagate
            }
        }

        /**
         * Compute the time of an event relative to the session start.
         *
         * @param eventTimestamp   the timestamp of the event as reported by the log line
         * @param sessionStartTime timestamp of when the session started
         * @return seconds since the session started
         */
        double computeTimestamp(long eventTimestamp, long sessionStartTime) {
            // The millisecond difference times 1000: 2500 ms after start gives 2500000 and returns
            // 2.5; an equal value next becomes 2500001 and returns 2.500001, keeping the order.
            long nanoTimestamp = (eventTimestamp - sessionStartTime) * 1000L;

            // Events with identical timestamps get a growing tiny offset
            // so that they keep their order.
            if (lastTimestamp == nanoTimestamp) {
                nanoTimestamp += ++duplicateCount;
            } else {
                duplicateCount = 0;
                lastTimestamp = nanoTimestamp;
            }

            // time in seconds
            return nanoTimestamp / 1000000.0;
        }

        /**
         * Only the file reader gets a fallback: it is shut down, detached from the session and
         * replaced by a logcat reader attached the same way. Any other reader instead queues state
         * 3 and flushes.
         */
        @Override
        public void onLogReaderFailed() {
            synchronized (session) {
                if (logReader instanceof LogFileReader) {

                    if (session == null) {
                        logDebug("Don't start LogcatReader, there is no session!");
                    } else {
                        logDebug("LogFileReader fail, start LogcatReader");

                        logReader.shutdown();
                        session.removeListener((SessionListener) logReader);
                        session.removeObserver((SessionObserver) logReader);

                        logReader = new LogcatReader(this);
                        logReader.start();
                        session.addListener((SessionListener) logReader);
                        session.addObserver((SessionObserver) logReader);

                        logDebug("Started a new log reader " + logReader);
                    }
                } else {
                    eventQueue.addState(3);
                    eventQueue.flush();
                }
            }
        }
    }
}
