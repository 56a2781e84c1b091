package com.lanviza.modules.crash;

/**
 * Reports a crash; CrashHandlers calls it for uncaught exceptions.
 */
public interface CrashHandler {
    void didCrash(String message, String stackTrace);

    void didCrash(Thread thread, Throwable throwable);
}
