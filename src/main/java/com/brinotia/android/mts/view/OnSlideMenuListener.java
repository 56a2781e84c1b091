package com.brinotia.android.mts.view;

/**
 * Told by MTSMainActivity when the slide menu opens or closes.
 */
public interface OnSlideMenuListener {
	void onSlideMenuOpen();

	void onSlideMenuClosed();
}
