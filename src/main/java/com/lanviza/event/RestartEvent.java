package com.lanviza.event;

/**
 * Meta event telling that the session restarted without the offered upgrade, and why.
 */
public class RestartEvent extends ValueEvent {

    private static final int META_TYPE_AUTO_UPGRADE_IGNORED = 16;

    public RestartEvent(int reason) {
        super(EVENT_TYPE_META);
        getData().put("type", META_TYPE_AUTO_UPGRADE_IGNORED);
        getData().put("reason", reason);
    }
}
