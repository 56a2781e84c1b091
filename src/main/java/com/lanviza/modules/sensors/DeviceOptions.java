package com.lanviza.modules.sensors;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The device parameters sent with every request.
 */
public class DeviceOptions {

    private static final String[] KEYS = {"deviceId", "androidId", "appVersion", "appVersionName", "sessionCount",
            "flags", "os", "osVersion", "model", "manufacturer", "sdkVersion"};

    public Set<String> getKeys() {
        return new HashSet<String>(Arrays.asList(KEYS));
    }
}
