package com.brinotia.android.mts.data;

/**
 * Told by NewsDataManager when the breaking news list has been refreshed.
 */
public interface BreakingNewsListener {
	void notifyNewsData();
}
