package com.lanviza.lifecycle;

import com.lanviza.queue.EventQueue;
import com.lanviza.screenshot.HiddenViewRegistry;
import com.lanviza.session.Session;
import com.lanviza.session.SessionInfo;
import com.lanviza.settings.Settings;
import com.lanviza.support.network.ApiClient;
import com.lanviza.support.network.ApiClientFactory;
import com.lanviza.util.Encryptor;

import org.json.JSONObject;

/**
 * The controller's state as modules, tasks and the screenshot manager see it; each getter reads
 * the current value.
 */
public interface SessionContext {
    String getUserId();

    String getCurrentUser();

    String getAppVersion();

    String getAppVersionName();

    String getSessionCount();

    String getAppToken();

    String getFlags();

    String getAndroidId();

    String getDeviceId();

    String getFilesPath();

    String getSessionUrl();

    long getSessionStartTime();

    Session getSession();

    ApiClientFactory getApiClientFactory();

    ApiClient getApiClient();

    JSONObject getSessionAttributes();

    HiddenViewRegistry getHiddenViewRegistry();

    boolean isCrashHandlerInstalled();

    JSONObject getDeviceData();

    SessionInfo getSessionInfo();

    EventQueue getEventQueue();

    Settings getSettings();

    boolean isSessionRunning();

    String getEndpoint();

    Encryptor getEncryptor();
}
