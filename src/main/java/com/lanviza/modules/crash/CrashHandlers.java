package com.lanviza.modules.crash;

import com.lanviza.util.FileUtils;
import com.lanviza.util.StackTraceFormatter;

import org.json.JSONObject;

import java.io.File;

/**
 * The SDK's uncaught-exception handler. It reports the crash to the installed CrashHandler, then
 * hands the exception to the handler that was in place before. If reporting fails, the trace is
 * written to the session's trace file so CrashUploader sends it on a later start.
 */
public class CrashHandlers {

    private static CrashHandler handler;
    private static Thread.UncaughtExceptionHandler previous;
    private static String traceFilePath;
    private static String sessionToken;

    private static final Thread.UncaughtExceptionHandler UNCAUGHT = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            try {
                handler.didCrash(thread, throwable);
            } catch (Throwable reportError) {
                saveTrace(throwable);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    };

    public static synchronized void install(CrashHandler crashHandler, String traceFile) {
        handler = crashHandler;
        traceFilePath = traceFile;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != UNCAUGHT) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT);
        }
    }

    public static synchronized void uninstall() {
        if (Thread.getDefaultUncaughtExceptionHandler() == UNCAUGHT) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        previous = null;
        handler = null;
    }

    /**
     * True while the SDK's handler is the default uncaught-exception handler.
     */
    public static boolean isInstalled() {
        return Thread.getDefaultUncaughtExceptionHandler() == UNCAUGHT;
    }

    public static synchronized void setSessionFile(String path, String token) {
        traceFilePath = path;
        sessionToken = token;
    }

    private static void saveTrace(Throwable throwable) {
        if (traceFilePath == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("message", throwable.getMessage());
            data.put("stackTrace", StackTraceFormatter.getStackTraceString(throwable));
            JSONObject trace = new JSONObject();
            trace.put("sessionToken", sessionToken);
            trace.put("data", data);
            FileUtils.writeBytes(new File(traceFilePath), trace.toString().getBytes());
        } catch (Exception ignored) {
            // nothing more can be done while the process dies
        }
    }
}
