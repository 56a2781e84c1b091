package com.brinotia.chart.engine.chart;

/**
 * Called by NotifyProcessManager once a press has been held long enough.
 */
public interface LongPressListener {
	public void onLongPress();
}
