/*
 * Captures a tap on an Android view as an EVENT_TYPE_USER_INTERACTION event. It stores the tap
 * kind as a numeric code and describes the view by label, id, class name, accessibility class name
 * and tag, most of which come from ViewUtils.
 */
package com.lanviza.event;

import android.view.View;

import com.lanviza.data.json.JsonData;
import com.lanviza.util.ViewUtils;

public class UserInteractionEvent extends Event {
	public enum TapKind {
		SHORT, LONG, DOUBLE;

		/**
		 * Accepts only the exact names SHORT, LONG or DOUBLE; any other string throws
		 * IllegalArgumentException.
		 */
		public static TapKind fromName(String name) {
			return Enum.valueOf(TapKind.class, name);
		}
	}

	private static final String CLASS_NAME_KEY = "className";
	private static final String ACCESSIBILITY_CLASS_NAME_KEY = "accessibilityClassName";
	private static final String KIND_KEY = "kind";
	private static final String LABEL_KEY = "label";
	private static final String VIEW_ID_KEY = "viewId";
	private static final String VIEW_TAG_KEY = "viewTag";

	public static final int KIND_0 = 0;
	public static final int KIND_0_ALIAS = 0;
	public static final int KIND_1 = 1;
	public static final int KIND_1_ALIAS = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final int KIND_5 = 5;
	public static final int KIND_6 = 6;
	public static final int TAP_KIND_7 = 7;
	public static final int TAP_KIND_8 = 8;
	public static final int TAP_KIND_9 = 9;

	public UserInteractionEvent(View view, TapKind tapKind, boolean useAlternateLabel) {
		super(EVENT_TYPE_USER_INTERACTION);

		int kind = getKind(tapKind);
		// When useAlternateLabel is true, the label is the view id, so label and viewId then hold
		// the same value.
		String label = useAlternateLabel ? ViewUtils.getViewId(view) : ViewUtils.getLabel(view);
		String viewId = ViewUtils.getViewId(view);
		String className = view.getClass().getName();
		String accessibilityClassName = ViewUtils.getAccessibilityClassName(view);
		String viewTag = ViewUtils.getViewTag(view);

		JsonData data = new JsonData();

		data.put(KIND_KEY, kind);
		data.put(LABEL_KEY, label);
		data.put(VIEW_ID_KEY, viewId);
		data.put(CLASS_NAME_KEY, className);
		data.put(ACCESSIBILITY_CLASS_NAME_KEY, accessibilityClassName);
		data.put(VIEW_TAG_KEY, viewTag);

		setData(data);
	}

	/**
	 * Maps the tap to its stored code: DOUBLE gives 9, LONG gives 8 and SHORT gives 1. A null
	 * tapKind throws NullPointerException at the switch.
	 */
	private int getKind(TapKind tapKind) {
		int kind = KIND_1;

		switch (tapKind) {
			case DOUBLE:
				kind = TAP_KIND_9;
				break;
			case LONG:
				kind = TAP_KIND_8;
				break;
			case SHORT:
			default:
				kind = KIND_1;
				break;
		}

		return kind;
	}
}
