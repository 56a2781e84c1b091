package com.lanviza.modules.crash;

import android.content.Context;

import com.lanviza.event.Event;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.util.Module;
import com.lanviza.util.ScreenshotHolder;
import com.lanviza.util.StackTraceFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the throwables the app logs, and sends the queue when the app crashes.
 */
public class CrashModule extends Module {

    private final SessionContext sessionContext;

    public CrashModule(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    @Override
    public void logThrowable(Throwable cause) {
        Map<String, Object> data = new HashMap<String, Object>(3);
        data.put("type", Event.META_TYPE_CAUGHT_EXCEPTION);
        data.put("message", cause.getMessage());
        data.put("stackTrace", StackTraceFormatter.getStackTraceString(cause));
        sessionContext.getEventQueue().add(new Event(Event.EVENT_TYPE_META, data));
    }

    @Override
    public void onCrash(Context context, ScreenshotHolder screenshot) {
        sessionContext.getEventQueue().flush();
    }
}
