package com.lanviza.modules.metrics;

import android.app.ActivityManager;
import android.content.Context;

import com.lanviza.event.MemoryInfoEvent;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.util.Module;

import org.json.JSONObject;

/**
 * Records the device's memory state when a session starts.
 */
public class MetricsCollector extends Module {

    private final SessionContext sessionContext;

    public MetricsCollector(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    @Override
    public void onSessionStarted(Context context, JSONObject response) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        MemoryInfoEvent event = new MemoryInfoEvent(0);
        event.getData().put("available", (double) info.availMem);
        event.getData().put("total", (double) info.totalMem);
        event.getData().put("low", String.valueOf(info.lowMemory));
        sessionContext.getEventQueue().add(event);
    }
}
