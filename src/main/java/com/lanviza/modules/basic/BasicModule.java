package com.lanviza.modules.basic;

import android.app.Activity;

import com.lanviza.event.Event;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.util.Module;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Records each resumed activity and each attached file.
 */
public class BasicModule extends Module {

    private static final int META_TYPE_SESSION_FILE_ATTACHMENT = 23;

    private final SessionContext sessionContext;

    public BasicModule(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (sessionContext.isSessionRunning()) {
            Map<String, String> data = new HashMap<String, String>(1);
            data.put("name", activity.getClass().getName());
            sessionContext.getEventQueue().add(new Event(Event.EVENT_TYPE_START_ACTIVITY, data));
        }
    }

    @Override
    public void attachFile(File file) {
        Map<String, Object> data = new HashMap<String, Object>(3);
        data.put("type", META_TYPE_SESSION_FILE_ATTACHMENT);
        data.put("name", file.getName());
        data.put("size", file.length());
        sessionContext.getEventQueue().add(new Event(Event.EVENT_TYPE_META, data));
    }
}
