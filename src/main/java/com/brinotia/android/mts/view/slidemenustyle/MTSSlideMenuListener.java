package com.brinotia.android.mts.view.slidemenustyle;

/**
 * Content fragments that implement this are told each slide menu state change.
 */
public interface MTSSlideMenuListener {
	void onStateChange(int prevState, int newState);
}
