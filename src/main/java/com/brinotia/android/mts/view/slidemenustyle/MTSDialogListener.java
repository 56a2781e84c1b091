package com.brinotia.android.mts.view.slidemenustyle;

import android.app.ProgressDialog;

/**
 * The screen that shows MTSHelper's waiting dialog, optionally with a content layout of its own.
 */
public interface MTSDialogListener {
	void show(ProgressDialog dialog);

	void show(ProgressDialog dialog, int layoutId);
}
