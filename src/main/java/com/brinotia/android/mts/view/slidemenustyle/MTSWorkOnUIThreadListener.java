package com.brinotia.android.mts.view.slidemenustyle;

/**
 * Work that MTSMainActivity runs on the UI thread.
 */
public interface MTSWorkOnUIThreadListener {
	void doWork();
}
