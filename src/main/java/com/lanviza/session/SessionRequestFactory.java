package com.lanviza.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanviza.Options;
import com.lanviza.library.http.RequestParams;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.util.Encryptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds the parameters that describe the device and app, and the start request.
 */
class SessionRequestFactory {

    private final Context context;
    private final Map<String, String> deviceParams;

    private SessionRequestFactory(Context context, Map<String, String> deviceParams) {
        this.context = context;
        this.deviceParams = deviceParams;
    }

    /**
     * With headerKeys, only those device parameters are kept; the app token always is.
     */
    static SessionRequestFactory create(Context context, String appToken, SessionContext sessionContext,
                                        PackageManager packageManager, Set<String> headerKeys) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", sessionContext.getDeviceId());
        params.put("androidId", sessionContext.getAndroidId());
        params.put("appVersion", sessionContext.getAppVersion());
        params.put("appVersionName", sessionContext.getAppVersionName());
        params.put("sessionCount", sessionContext.getSessionCount());
        params.put("flags", sessionContext.getFlags());
        params.put("os", "Android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("sdkVersion", "1.9.37");
        if (headerKeys != null) {
            params.keySet().retainAll(headerKeys);
        }
        params.put("appToken", appToken);
        return new SessionRequestFactory(context, params);
    }

    /**
     * A new map each time, so callers may add to it.
     */
    Map<String, String> getDeviceParams() {
        return new HashMap<String, String>(deviceParams);
    }

    RequestParams buildStartParams(Options options, Session session, EventManager eventManager, boolean detectCrashes,
                                   long maxCrashes, Encryptor encryptor, boolean skipUpgrade, boolean popupBlinkingDot) {
        RequestParams params = new RequestParams(getDeviceParams());
        for (Map.Entry<String, String> option : options.getAll().entrySet()) {
            params.put("option." + option.getKey(), option.getValue());
        }
        params.put("sessionStartTime", String.valueOf(session.getStartTime()));
        params.put("userId", eventManager.getUserId());
        params.put("sessionAttributes", eventManager.getAttributes().toString());
        params.put("detectCrashes", String.valueOf(detectCrashes));
        params.put("maxCrashes", String.valueOf(maxCrashes));
        params.put("encrypted", String.valueOf(encryptor != null));
        params.put("skipUpgrade", String.valueOf(skipUpgrade));
        params.put("popupBlinkingDot", String.valueOf(popupBlinkingDot));
        params.put("redirectToken", SessionInfo.getRedirectToken(context));
        return params;
    }
}
