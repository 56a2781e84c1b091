/*
 * Marks an EVENT_TYPE_MEMORYINFO event at the caller's timestamp, adding no fields of its own.
 */
package com.lanviza.event;

public class MemoryInfoEvent extends ValueEvent {

	public MemoryInfoEvent(double timestamp) {
		super(EVENT_TYPE_MEMORYINFO);
		setTimestamp(timestamp);
	}

}
