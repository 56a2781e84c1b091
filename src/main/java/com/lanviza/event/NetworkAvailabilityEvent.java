/*
 * An EVENT_TYPE_NETWORK_AVAILABILITY event whose timestamp stays at -1 unless it is set later.
 */
package com.lanviza.event;

public class NetworkAvailabilityEvent extends ValueEvent {
	public NetworkAvailabilityEvent() {
		super(EVENT_TYPE_NETWORK_AVAILABILITY);
	}
}
