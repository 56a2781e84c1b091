package com.brinotia.android.mts.data;

/**
 * Told by NewsDataManager when the notifier settings have been reloaded.
 */
public interface NotifySettingsListener {
	void notifySettingsData();
}
