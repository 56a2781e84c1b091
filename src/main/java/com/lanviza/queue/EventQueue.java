package com.lanviza.queue;

import com.lanviza.event.Event;
import com.lanviza.library.http.HttpRequest;
import com.lanviza.library.http.RequestParams;
import com.lanviza.session.Session;
import com.lanviza.settings.Settings;
import com.lanviza.util.FileUtils;
import com.lanviza.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds events until they can be sent. Before start() they wait; after it flush() sends them to
 * the session's server one batch at a time, and a failed send puts them back. persist() writes
 * what waits to a cache file that CacheUploader sends later.
 */
public class EventQueue {

    public static final String CACHE_PREFIX = "lanviza-cache";

    private final List<Event> pending = new ArrayList<Event>();
    private Session session;
    private Settings settings;
    private String filesPath;
    private AtomicInteger eventCounter;
    private boolean started = false;
    private boolean sending = false;

    public void add(Event event) {
        if (settings != null && !settings.isLogsEnabled()
                && (event.getType() == Event.EVENT_TYPE_LOG || event.getType() == Event.EVENT_TYPE_ENCRYPTED_LOG)) {
            return;
        }
        synchronized (this) {
            if (event.getTimestamp() == Event.UNSET_TIMESTAMP && session != null && session.getStartTime() != 0) {
                event.setTimestamp((System.currentTimeMillis() - session.getStartTime()) / 1000.0);
            }
            if (eventCounter != null) {
                eventCounter.incrementAndGet();
            }
            pending.add(event);
        }
    }

    /**
     * Queues a meta event of the given meta type.
     */
    public void addState(int metaType) {
        addValue(metaType, null, null);
    }

    /**
     * Queues a meta event of the given meta type carrying one value.
     */
    public void addValue(int metaType, String key, String value) {
        Map<String, Object> data = new HashMap<String, Object>(2);
        data.put("type", metaType);
        if (key != null) {
            data.put(key, value);
        }
        add(new Event(Event.EVENT_TYPE_META, data));
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setFilesPath(String filesPath) {
        this.filesPath = filesPath;
    }

    public void setEventCounter(AtomicInteger eventCounter) {
        this.eventCounter = eventCounter;
    }

    /**
     * Lets flush send, and flushes every 5 seconds on the session's timer.
     */
    public void start() {
        started = true;
        if (session != null && session.getTimer() != null) {
            session.getTimer().schedule(new TimerTask() {
                @Override
                public void run() {
                    flush();
                }
            }, 5000L, 5000L);
        }
    }

    /**
     * Sends what waits in one request. Nothing is sent before start, without a running session,
     * or while an earlier send is in flight.
     */
    public void flush() {
        final List<Event> batch;
        synchronized (this) {
            if (!started || sending || pending.isEmpty() || session == null || session.getToken() == null
                    || session.getApiClient() == null) {
                return;
            }
            batch = new ArrayList<Event>(pending);
            pending.clear();
            sending = true;
        }
        RequestParams params = new RequestParams(null);
        params.put("sessionToken", session.getToken());
        params.put("events", toJson(batch).toString());
        session.getApiClient().post("events", params, new HttpRequest() {
            private boolean sent = false;

            @Override
            public void onSuccess(String response) {
                sent = true;
            }

            @Override
            public void onFailure(Throwable error, String response) {
                synchronized (EventQueue.this) {
                    pending.addAll(0, batch);
                }
            }

            @Override
            public void onFinish() {
                resetPending();
                // events queued while this batch was on its way follow at once
                if (sent) {
                    flush();
                }
            }
        });
    }

    /**
     * Ends a send in flight, so the next flush may go out.
     */
    public synchronized void resetPending() {
        sending = false;
    }

    /**
     * Writes the waiting events with the session token to a JSON cache file and drops them from memory.
     */
    public void persist() {
        List<Event> batch;
        synchronized (this) {
            if (filesPath == null || pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<Event>(pending);
            pending.clear();
        }
        String token = session != null ? session.getToken() : null;
        File file = new File(filesPath, CACHE_PREFIX + "." + System.currentTimeMillis());
        try {
            JSONObject cached = new JSONObject();
            cached.put("sessionToken", token);
            cached.put("events", toJson(batch));
            FileUtils.writeBytes(file, cached.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.log(android.util.Log.WARN, "Could not cache events", e);
        }
    }

    private static JSONArray toJson(List<Event> events) {
        JSONArray array = new JSONArray();
        for (Event event : events) {
            array.put(event.toMap());
        }
        return array;
    }
}
