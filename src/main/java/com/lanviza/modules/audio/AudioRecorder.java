package com.lanviza.modules.audio;

import android.util.Base64;

import com.lanviza.AudioSample;
import com.lanviza.event.Event;
import com.lanviza.lifecycle.SessionContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Queues the app's audio samples as input events, timed from the session start.
 */
public class AudioRecorder {

    private final SessionContext sessionContext;

    public AudioRecorder(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    public void addSample(AudioSample sample) {
        Map<String, String> data = new HashMap<String, String>(1);
        data.put("audio", Base64.encodeToString(sample.getData(), Base64.NO_WRAP));
        Event event = new Event(Event.EVENT_TYPE_INPUT, data);
        event.setTimestamp((sample.getTimestamp() - sessionContext.getSessionStartTime()) / 1000.0);
        sessionContext.getEventQueue().add(event);
    }
}
