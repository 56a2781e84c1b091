/*
 * Wraps one log line, given as level, tag and text strings, as an EVENT_TYPE_LOG event stamped
 * with the caller's timestamp. Its payload keys match EncryptedLogEvent; only the event type
 * differs.
 */
package com.lanviza.event;

import com.lanviza.data.json.JsonData;

public class LogEvent extends Event {
	private static final String LEVEL_KEY = "level";
	private static final String TAG_KEY = "tag";
	private static final String TEXT_KEY = "text";

	public LogEvent(double timestamp, String level, String tag, String text) {
		super(EVENT_TYPE_LOG);
		JsonData data = new JsonData();
		data.put(LEVEL_KEY, level);
		data.put(TAG_KEY, tag);
		data.put(TEXT_KEY, text);
		setData(data);
		setTimestamp(timestamp);
	}

}
