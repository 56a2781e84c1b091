package com.lanviza.session;

import com.lanviza.queue.EventQueue;
import com.lanviza.settings.Settings;
import com.lanviza.support.network.ApiClient;
import com.lanviza.support.network.ApiClientFactory;
import com.lanviza.util.SessionListener;
import com.lanviza.util.SessionObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One recording session: its server token and client, its timer, and whether it runs or is
 * paused. Listeners hear of pauses and resumes; observers are stopped with it.
 */
public class Session {

    /**
     * Time in the background after which the session stops, unless the server sends another.
     */
    private static final long DEFAULT_BACKGROUND_TIMEOUT_MS = 60000L;

    private String token;
    private String url;
    private ApiClient apiClient;
    private Timer timer;
    private long startTime;
    private long pausedAt;
    private long backgroundTimeout = DEFAULT_BACKGROUND_TIMEOUT_MS;
    private boolean running;
    private boolean paused;
    private boolean dataAvailable = true;
    private EventQueue eventQueue;
    private Settings settings;
    private final AtomicInteger eventCounter = new AtomicInteger();
    private final List<SessionListener> listeners = new ArrayList<SessionListener>();
    private final List<SessionObserver> observers = new ArrayList<SessionObserver>();

    public Session() {
    }

    /**
     * A fresh session that keeps only the previous one's start time, so a later start can tell
     * that a session ran before.
     */
    public Session(Session previous) {
        startTime = previous.startTime;
    }

    /**
     * Called before a start request: events queued from now on are timed from this moment.
     */
    public synchronized void reset() {
        startTime = System.currentTimeMillis();
        eventCounter.set(0);
    }

    public synchronized void start(String token, ApiClientFactory factory, String endpoint) {
        this.token = token;
        this.apiClient = factory.create(endpoint);
        this.timer = new Timer("lanviza-session-timer");
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        running = true;
        paused = false;
    }

    /**
     * Sends what the queue holds, then stops the observers and ends the timer.
     */
    public void stop() {
        if (!running) {
            return;
        }
        if (eventQueue != null) {
            eventQueue.flush();
        }
        for (SessionObserver observer : new ArrayList<SessionObserver>(observers)) {
            observer.stop();
        }
        synchronized (this) {
            running = false;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public void pause() {
        paused = true;
        pausedAt = System.currentTimeMillis();
        for (SessionListener listener : new ArrayList<SessionListener>(listeners)) {
            listener.onSessionPaused();
        }
    }

    public void resume() {
        boolean wasPaused = paused;
        paused = false;
        pausedAt = 0L;
        if (wasPaused) {
            for (SessionListener listener : new ArrayList<SessionListener>(listeners)) {
                listener.onSessionResumed();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return running && !paused;
    }

    /**
     * True while screenshots may be taken: the session runs and is not paused.
     */
    public boolean isRecording() {
        return isActive() && settings != null && settings.isScreenshotsEnabled();
    }

    public boolean isDataAvailable() {
        return dataAvailable;
    }

    public void setDataAvailable(boolean dataAvailable) {
        this.dataAvailable = dataAvailable;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getBackgroundTimeout() {
        return backgroundTimeout;
    }

    /**
     * How long the session has been paused, 0 when it is not.
     */
    public long getBackgroundDuration() {
        return pausedAt == 0L ? 0L : System.currentTimeMillis() - pausedAt;
    }

    /**
     * The server's value, in seconds.
     */
    public void setBackgroundTimeout(int seconds) {
        backgroundTimeout = seconds * 1000L;
    }

    public Timer getTimer() {
        return timer;
    }

    public AtomicInteger getEventCounter() {
        return eventCounter;
    }

    public void setEventQueue(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void addListener(SessionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    public void addObserver(SessionObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(SessionObserver observer) {
        observers.remove(observer);
    }
}
