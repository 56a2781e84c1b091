package com.lanviza.session;

import com.lanviza.event.Event;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.util.FileUtils;
import com.lanviza.util.Module;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user identifier and session attributes and queues the app's named events.
 */
class EventManager extends Module {

    private static final int META_TYPE_SESSION_ATTRIBUTE = 20;
    private static final int MAX_LENGTH = 255;

    private final SessionContext sessionContext;
    private final JSONObject attributes = new JSONObject();
    private String userId;
    private String savePath;

    EventManager(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    String getUserId() {
        return userId;
    }

    @Override
    public void setIdentifier(String identifier) {
        userId = identifier;
    }

    synchronized JSONObject getAttributes() {
        try {
            return new JSONObject(attributes.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Refuses a null or empty name and names or values over 255 characters.
     */
    synchronized boolean setAttribute(String name, String value) {
        if (name == null || name.length() == 0 || name.length() > MAX_LENGTH
                || (value != null && value.length() > MAX_LENGTH)) {
            return false;
        }
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            return false;
        }
        Map<String, Object> data = new HashMap<String, Object>(3);
        data.put("type", META_TYPE_SESSION_ATTRIBUTE);
        data.put("name", name);
        data.put("value", value);
        sessionContext.getEventQueue().add(new Event(Event.EVENT_TYPE_META, data));
        return true;
    }

    void addEvent(String name, Map<String, Object> extras) {
        Map<String, Object> data = new HashMap<String, Object>();
        if (extras != null) {
            data.putAll(extras);
        }
        data.put("name", name);
        sessionContext.getEventQueue().add(new Event(Event.EVENT_TYPE_CHECKPOINT, data));
    }

    void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Writes the attributes to the save path, when one is set.
     */
    @Override
    public void persist() {
        if (savePath != null) {
            FileUtils.writeBytes(new File(savePath), getAttributes().toString().getBytes());
        }
    }
}
