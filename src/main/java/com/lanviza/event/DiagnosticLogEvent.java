/*
 * Records a diagnostic message as an event of type META_TYPE_DIAGNOSTICS. The constructor stores
 * the level name and text in the event data. In the same step it forwards the text to Logger at
 * the matching Android priority. LogLevel names the six levels. ANDROID_LOG_SINK is a LogSink that
 * writes straight to android.util.Log under Constants.TAG.
 */
package com.lanviza.event;

import com.lanviza.Constants;
import com.lanviza.data.json.JsonData;
import com.lanviza.util.Logger;

public class DiagnosticLogEvent extends ValueEvent {
    private static final String LEVEL_KEY = "level";
    private static final String TEXT_KEY = "text";

    public enum LogLevel {
        D, V, I, W, E, A;

        /**
         * Matches the exact constant name only, so "W" works but "w" or "WARN" throws
         * IllegalArgumentException, and a null name throws NullPointerException.
         */
        public static LogLevel fromName(String name) {
            return Enum.valueOf(LogLevel.class, name);
        }
    }

    public interface LogSink {
        void log(LogLevel level, String text);
    }

    /**
     * Each letter maps to the Android priority of the same initial. A null level makes the switch
     * throw NullPointerException before anything is written.
     */
    public static final LogSink ANDROID_LOG_SINK = new LogSink() {
        @Override
        public void log(LogLevel level, String text) {
            switch (level) {
                case A:
                    android.util.Log.println(android.util.Log.ASSERT, Constants.TAG, text);
                    break;
                case D:
                    android.util.Log.println(android.util.Log.DEBUG, Constants.TAG, text);
                    break;
                case E:
                    android.util.Log.println(android.util.Log.ERROR, Constants.TAG, text);
                    break;
                case I:
                    android.util.Log.println(android.util.Log.INFO, Constants.TAG, text);
                    break;
                case V:
                    android.util.Log.println(android.util.Log.VERBOSE, Constants.TAG, text);
                    break;
                case W:
                    android.util.Log.println(android.util.Log.WARN, Constants.TAG, text);
                    break;
            }
        }
    };

    public DiagnosticLogEvent(LogLevel level, String text) {
        super(META_TYPE_DIAGNOSTICS);

        // Unlike LogEvent, this writes into the payload object the superclass already holds rather
        // than allocating a new JsonData.
        JsonData data = getData();

        // The level is stored by its enum name, so fromName can turn the stored string back into a
        // LogLevel.
        data.put(LEVEL_KEY, level.toString());
        data.put(TEXT_KEY, text);

        // Logging happens inside the constructor, so creating the event is enough to emit the
        // line. No throwable is passed along.
        switch (level) {
            case A:
                Logger.log(android.util.Log.ASSERT, text, null);
                break;
            case D:
                Logger.log(android.util.Log.DEBUG, text, null);
                break;
            case E:
                Logger.log(android.util.Log.ERROR, text, null);
                break;
            case I:
                Logger.log(android.util.Log.INFO, text, null);
                break;
            case V:
                Logger.log(android.util.Log.VERBOSE, text, null);
                break;
            case W:
                Logger.log(android.util.Log.WARN, text, null);
                break;
        }

        setData(data);
    }
}
