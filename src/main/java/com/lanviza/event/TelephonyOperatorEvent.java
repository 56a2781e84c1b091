/*
 * An EVENT_TYPE_TELEPHONY_OPERATOR event stamped with the caller's timestamp, adding no fields of
 * its own.
 */
package com.lanviza.event;

public class TelephonyOperatorEvent extends ValueEvent {
	public TelephonyOperatorEvent(double timestamp) {
		super(EVENT_TYPE_TELEPHONY_OPERATOR);
		setTimestamp(timestamp);
	}
}
