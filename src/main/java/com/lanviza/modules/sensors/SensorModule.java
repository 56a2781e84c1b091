package com.lanviza.modules.sensors;

import android.app.Activity;
import android.content.res.Configuration;

import com.lanviza.event.Event;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.util.Module;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the screen orientation when an activity resumes with another orientation.
 */
public class SensorModule extends Module {

    private final SessionContext sessionContext;
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    public SensorModule(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation != lastOrientation && sessionContext.isSessionRunning()) {
            lastOrientation = orientation;
            Map<String, Object> data = new HashMap<String, Object>(2);
            data.put("type", Event.META_TYPE_DEVICE_CONFIGURATION);
            data.put("orientation", orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            sessionContext.getEventQueue().add(new Event(Event.EVENT_TYPE_META, data));
        }
    }
}
