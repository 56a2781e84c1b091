package com.lanviza.session;

import com.lanviza.lifecycle.SessionContext;
import com.lanviza.modules.crash.CrashHandlers;
import com.lanviza.util.StackTraceStorage;

import java.util.TimerTask;

/**
 * Puts the SDK's crash handler back when code that ran after the session start replaced it.
 */
class CrashReporterTask extends TimerTask {

    private final SessionController controller;
    private final SessionContext sessionContext;

    CrashReporterTask(SessionController controller, SessionContext sessionContext) {
        this.controller = controller;
        this.sessionContext = sessionContext;
    }

    @Override
    public void run() {
        if (!sessionContext.isCrashHandlerInstalled()) {
            String token = sessionContext.getSession().getToken();
            CrashHandlers.install(controller, StackTraceStorage.buildTraceFilePath(sessionContext.getFilesPath(), token));
        }
    }
}
