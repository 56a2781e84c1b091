/*
 * Records the status bar height reported by WindowUtils as a META_TYPE_DEVICE_CONFIGURATION event.
 * isSuccessful reports whether a usable height was found.
 */
package com.lanviza.event;

import com.lanviza.data.json.JsonData;
import com.lanviza.util.WindowUtils;

public class StatusBarHeightEvent extends ValueEvent {
    private final static String STATUS_BAR_HEIGHT_KEY = "statusBarHeight";

    private final boolean successful;

    public StatusBarHeightEvent() {
        super(META_TYPE_DEVICE_CONFIGURATION);

        boolean mIsSuccesful = true;

        JsonData data = getData();

        int statusBarHeight = WindowUtils.getStatusBarHeight();

        // Zero counts as a valid height. A negative value, such as -1, leaves the key out of the
        // payload and makes isSuccessful return false.
        if (statusBarHeight >= 0) {
            data.put(STATUS_BAR_HEIGHT_KEY, statusBarHeight);
        } else {
            mIsSuccesful = false;
        }

        setData(data);
        this.successful = mIsSuccesful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
