package com.brinotia.android.mts.view;

/**
 * Single-method callback run when the fragment's back button is clicked.
 */
public interface OnBackButtonListener {
	void clicked();
}
