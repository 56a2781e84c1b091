/*
 * Base for every recorded event. Each instance gets a process-wide increasing id, an integer type,
 * a timestamp that stays at UNSET_TIMESTAMP until set, and an optional JsonData payload.
 * Subclasses fill the payload through setData. toMap turns the event into an id/type/ts/data
 * structure, and toString renders a readable line using two lookup tables from numeric codes to
 * names. For EVENT_TYPE_META events, the second table is keyed by the "type" field inside the
 * payload instead of by the event type.
 */
package com.lanviza.event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import com.lanviza.data.json.JsonData;

public class Event {
	public static final int EVENT_TYPE_VIEWTREE = 23;
	public static final int META_TYPE_CAUGHT_EXCEPTION = 24;
	public static final int EVENT_TYPE_CHECKPOINT = 25;
	public static final int EVENT_TYPE_USER_INTERACTION = 26;
	public static final int EVENT_TYPE_TEXT_ON_SCREEN = 28;
	public static final int EVENT_TYPE_ENCRYPTED_LOG = 29;

	public static final int EVENT_TYPE_LOG = 1;
	public static final int EVENT_TYPE_MEMORYINFO = 2;
	public static final int EVENT_TYPE_INPUT = 3;
	public static final int META_TYPE_APP_IN_BACKGROUND = 4;
	public static final int EVENT_TYPE_CRASH_REPORT = 5;
	public static final int EVENT_TYPE_BATTERY = 7;
	public static final int EVENT_TYPE_START_ACTIVITY = 9;
	public static final int EVENT_TYPE_FOREGROUND_PROCESS = 10;
	public static final int EVENT_TYPE_GL = 11;
	public static final int EVENT_TYPE_PHONE_CALL = 12;
	public static final int EVENT_TYPE_NETWORK_THROUGHPUT = 13;
	public static final int EVENT_TYPE_CPU_INFO = 14;
	public static final int EVENT_TYPE_NETWORK_AVAILABILITY = 15;
	public static final int EVENT_TYPE_META = 16;
	public static final int EVENT_TYPE_TELEPHONY_OPERATOR = 17;
	public static final int EVENT_TYPE_FOREGROUND_ACTIVITY = 18;
	public static final int EVENT_TYPE_WIFI = 19;
	public static final int EVENT_TYPE_RESPONSIVENESS = 20;

	/**
	 * Each _ALIAS constant repeats the value of an earlier constant, so comparing against either
	 * name matches the same events.
	 */
	public static final int EVENT_TYPE_VIEWTREE_ALIAS = 23;
	public static final int META_TYPE_CAUGHT_EXCEPTION_ALIAS = 24;
	public static final int EVENT_TYPE_CHECKPOINT_ALIAS = 25;
	public static final int EVENT_TYPE_USER_INTERACTION_ALIAS = 26;
	public static final int META_TYPE_METHOD_USE = 27;
	public static final int EVENT_TYPE_TEXT_ON_SCREEN_ALIAS = 28;
	public static final int EVENT_TYPE_ENCRYPTED_LOG_ALIAS = 29;

	public static final int EVENT_TYPE_NOP = 0;
	public static final int EVENT_TYPE_LOG_ALIAS = 1;
	public static final int META_TYPE_FEEDBACK_ACTIVITY_NOT_IN_MANIFEST = 30;
	public static final int EVENT_TYPE_MEMORYINFO_ALIAS = 2;
	public static final int META_TYPE_AUTOUPDATE_ACTIVITY_NOT_IN_MANIFEST = 31;
	public static final int EVENT_TYPE_INPUT_ALIAS = 3;
	public static final int META_TYPE_MISSION_PERMISSION_ACCESS_NETWORK_STATE = 32;
	public static final int EVENT_TYPE_CRASH_REPORT_ALIAS = 5;
	public static final int META_TYPE_AUTO_UPGRADE_DISABLED = 33;
	public static final int EVENT_TYPE_GPS = 6;
	public static final int META_TYPE_SESSION_RECORDING_PAUSED = 34;
	public static final int EVENT_TYPE_BATTERY_ALIAS = 7;
	public static final int META_TYPE_SESSION_RECORDING_RESUMED = 35;
	public static final int EVENT_TYPE_PHONE_SIGNAL = 8;
	public static final int META_TYPE_DIAGNOSTICS = 36;
	public static final int EVENT_TYPE_START_ACTIVITY_ALIAS = 9;
	public static final int META_TYPE_DEVICE_CONFIGURATION = 37;
	public static final int EVENT_TYPE_FOREGROUND_PROCESS_ALIAS = 10;
	public static final int EVENT_TYPE_GL_ALIAS = 11;
	public static final int EVENT_TYPE_PHONE_CALL_ALIAS = 12;

	/**
	 * Sentinel held by timestamp until setTimestamp is called. toMap then emits it as ts -1.0.
	 */
	public static final double UNSET_TIMESTAMP = -1;

	public static final int EVENT_TYPE_NETWORK_THROUGHPUT_ALIAS = 13;
	public static final int EVENT_TYPE_CPU_INFO_ALIAS = 14;
	public static final int EVENT_TYPE_NETWORK_AVAILABILITY_ALIAS = 15;
	public static final int EVENT_TYPE_META_ALIAS = 16;
	public static final int EVENT_TYPE_TELEPHONY_OPERATOR_ALIAS = 17;
	public static final int EVENT_TYPE_FOREGROUND_ACTIVITY_ALIAS = 18;
	public static final int EVENT_TYPE_WIFI_ALIAS = 19;
	public static final int EVENT_TYPE_RESPONSIVENESS_ALIAS = 20;

	public static final int EVENT_TYPE_DISK_INFO = 21;

	public static final int EVENT_TYPE_TRACKER = 22;

	/**
	 * Read only by toString for non-meta events. A type missing from this map, such as 36, prints
	 * as "type: null" rather than failing.
	 */
	private static final Map<Integer, String> EVENT_TYPE_NAMES = new HashMap<Integer, String>() {{
		put(EVENT_TYPE_NOP, "EVENT_TYPE_NOP");
		put(EVENT_TYPE_LOG, "EVENT_TYPE_LOG");
		put(EVENT_TYPE_MEMORYINFO, "EVENT_TYPE_MEMORYINFO");
		put(EVENT_TYPE_INPUT, "EVENT_TYPE_INPUT");
		put(EVENT_TYPE_CRASH_REPORT, "EVENT_TYPE_CRASH_REPORT");
		put(EVENT_TYPE_GPS, "EVENT_TYPE_GPS");
		put(EVENT_TYPE_BATTERY, "EVENT_TYPE_BATTERY");
		put(EVENT_TYPE_PHONE_SIGNAL, "EVENT_TYPE_PHONE_SIGNAL");
		put(EVENT_TYPE_START_ACTIVITY, "EVENT_TYPE_START_ACTIVITY");
		put(EVENT_TYPE_FOREGROUND_PROCESS, "EVENT_TYPE_FOREGROUND_PROCESS");
		put(EVENT_TYPE_GL, "EVENT_TYPE_GL");
		put(EVENT_TYPE_PHONE_CALL, "EVENT_TYPE_PHONE_CALL");
		put(EVENT_TYPE_NETWORK_THROUGHPUT, "EVENT_TYPE_NETWORK_THROUGHPUT");
		put(EVENT_TYPE_CPU_INFO, "EVENT_TYPE_CPU_INFO");
		put(EVENT_TYPE_NETWORK_AVAILABILITY, "EVENT_TYPE_NETWORK_AVAILABILITY");
		put(EVENT_TYPE_META, "EVENT_TYPE_META");
		put(EVENT_TYPE_TELEPHONY_OPERATOR, "EVENT_TYPE_TELEPHONY_OPERATOR");
		put(EVENT_TYPE_FOREGROUND_ACTIVITY, "EVENT_TYPE_FOREGROUND_ACTIVITY");
		put(EVENT_TYPE_WIFI, "EVENT_TYPE_WIFI");
		put(EVENT_TYPE_RESPONSIVENESS, "EVENT_TYPE_RESPONSIVENESS");
		put(EVENT_TYPE_DISK_INFO, "EVENT_TYPE_DISK_INFO");
		put(EVENT_TYPE_TRACKER, "EVENT_TYPE_TRACKER");
		put(EVENT_TYPE_VIEWTREE, "EVENT_TYPE_VIEWTREE");
		put(EVENT_TYPE_CHECKPOINT, "EVENT_TYPE_CHECKPOINT");
		put(EVENT_TYPE_USER_INTERACTION, "EVENT_TYPE_USER_INTERACTION");
		put(EVENT_TYPE_TEXT_ON_SCREEN, "EVENT_TYPE_TEXT_ON_SCREEN");
		put(EVENT_TYPE_ENCRYPTED_LOG, "EVENT_TYPE_ENCRYPTED_LOG");
	}};

	/**
	 * Keyed by the subtype found under "type" in a meta event's payload, not by the event's own
	 * type. Several subtypes, such as 1 to 3, exist only as literals here.
	 */
	private static final Map<Integer, String> META_TYPE_NAMES = new HashMap<Integer, String>() {{
		put(1, "META_TYPE_OFFLINE_MODE");
		put(2, "META_TYPE_SESSION_CAPPED");
		put(3, "META_TYPE_LOG_FILE_MISSING");
		put(META_TYPE_APP_IN_BACKGROUND, "META_TYPE_APP_IN_BACKGROUND");
		put(5, "META_TYPE_APP_IN_FOREGROUND");
		put(7, "META_TYPE_APP_NOT_RESPONDING");
		put(9, "META_TYPE_MISSING_PERMISSION_ACCESS_WIFI_STATE");
		put(10, "META_TYPE_MISSING_PERMISSION_READ_PHONE_STATE");
		put(11, "META_TYPE_SCREENSHOT_TASK_ABORTED");
		put(12, "META_TYPE_WIFI_CONNECTION");
		put(13, "META_TYPE_MOBILE_CONNECTION");
		put(14, "META_TYPE_NO_CONNECTION");
		put(15, "META_TYPE_UPDATED_FROM_OLDER_BUILD");
		put(16, "META_TYPE_AUTO_UPGRADE_IGNORED");
		put(17, "META_TYPE_SESSION_STOPPED_WHILE_WAS_IN_BACKGROUND");
		put(18, "META_TYPE_NEW_SESSION_APP_RESUMED_FROM_BACKGROUND");
		put(19, "META_TYPE_SESSION_STOPPED_PROGRAMMATICALLY");
		put(20, "META_TYPE_SESSION_ATTRIBUTE");
		put(23, "META_TYPE_SESSION_FILE_ATTACHMENT");
		put(META_TYPE_CAUGHT_EXCEPTION, "META_TYPE_CAUGHT_EXCEPTION");
		put(25, "META_TYPE_DEVICE_SCREENSHOT_TAKEN");
		put(26, "META_TYPE_SENT_JSON_PAYLOAD");
		put(META_TYPE_METHOD_USE, "META_TYPE_METHOD_USE");
		put(28, "META_TYPE_AES_KEY");
		put(29, "META_TYPE_BAD_ENCRYPTION_KEY");
		put(META_TYPE_FEEDBACK_ACTIVITY_NOT_IN_MANIFEST, "META_TYPE_FEEDBACK_ACTIVITY_NOT_IN_MANIFEST");
		put(META_TYPE_AUTOUPDATE_ACTIVITY_NOT_IN_MANIFEST, "META_TYPE_AUTOUPDATE_ACTIVITY_NOT_IN_MANIFEST");
		put(META_TYPE_MISSION_PERMISSION_ACCESS_NETWORK_STATE, "META_TYPE_MISSION_PERMISSION_ACCESS_NETWORK_STATE");
		put(META_TYPE_AUTO_UPGRADE_DISABLED, "META_TYPE_AUTO_UPGRADE_DISABLED");
		put(META_TYPE_SESSION_RECORDING_PAUSED, "META_TYPE_SESSION_RECORDING_PAUSED");
		put(META_TYPE_SESSION_RECORDING_RESUMED, "META_TYPE_SESSION_RECORDING_RESUMED");
		put(META_TYPE_DIAGNOSTICS, "META_TYPE_DIAGNOSTICS");
		put(META_TYPE_DEVICE_CONFIGURATION, "META_TYPE_DEVICE_CONFIGURATION");
	}};

	/**
	 * Shared by every Event subclass: the first event created gets id 1, the next gets 2, and so
	 * on.
	 */
	private static int nextEventId = 1;

	/**
	 * Synchronized so that events built on different threads never receive the same id.
	 */
	private static synchronized int nextId() {
		return nextEventId++;
	}

	private int eventId;
	private int type;
	/**
	 * Public, so it can also be changed directly without going through setTimestamp.
	 */
	public double timestamp;

	private JsonData data;

	/**
	 * Leaves data null, so a payload exists only once another constructor or setData supplies one.
	 */
	public Event(final int type) {
		timestamp = UNSET_TIMESTAMP;
		this.eventId = nextId();
		this.type = type;
		data = null;
	}

	/**
	 * Calls this(type) first, so the id and the unset timestamp are assigned before the map is
	 * wrapped as the payload.
	 */
	public Event(final int type, final Map map) {
		this(type);
		data = new JsonData(map);
	}

	public Event(final int type, final JsonData data) {
		this(type);
		this.data = data;
	}

	public JsonData getData() {
		return data;
	}

	public double getTimestamp() {
		return timestamp;
	}

	public int getType() {
		return type;
	}

	/**
	 * Builds a new JsonData on each call. An event without a payload yields only id, type and ts,
	 * for example id 3, type 10, ts -1.0.
	 */
	public JsonData toMap() {
		JsonData options = new JsonData();
		options.put("id", eventId);
		options.put("type", type);
		options.put("ts", timestamp);

		// Reads the field once, so the null check and the put use the same reference.
		final JsonData d = data;
		if (d != null) {
			options.put("data", d);
		}

		return options;
	}

	@Override
	public String toString() {
		String objectAsString;

		// Meta events are named by the payload's "type" field. If reading that field throws
		// JSONException, the line falls back to the id and timestamp only.
		if (type == EVENT_TYPE_META) {
			try {
				objectAsString = "Meta Event #" + eventId + "\ttimestamp: " + timestamp + " type: " + (data != null ? META_TYPE_NAMES.get(data.getInt("type")) : null) + " data: " + (data != null ? data.toString() : "null");
			} catch (JSONException e) {
				objectAsString = "Meta Event #" + eventId + "\ttimestamp: " + timestamp;
			}
		} else {
			// A type with no entry in EVENT_TYPE_NAMES prints as null, because HashMap.get returns
			// null for missing keys.
			objectAsString = "Event #" + eventId + "\ttimestamp: " + timestamp + " type: " + EVENT_TYPE_NAMES.get(type) + " data: " + (data != null ? data.toString() : "null");
		}

		return objectAsString;
	}

	/**
	 * Stores the given reference without copying it, so later changes to that object appear in
	 * toMap and toString.
	 */
	protected void setData(JsonData data) {
		this.data = data;
	}

	public void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}

}
