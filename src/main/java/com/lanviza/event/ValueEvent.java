package com.lanviza.event;

import com.lanviza.data.json.JsonData;

/**
 * An event that starts with an empty payload, so subclasses can put values into getData().
 */
public class ValueEvent extends Event {

    public ValueEvent(int type) {
        super(type, new JsonData());
    }
}
