// Stand-in for Crashlytics (com.crashlytics.android): writes reported exceptions to the log and sends nothing.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
	private static final String TAG = "Crashlytics";

	public static void logException(Throwable throwable) {
		Log.w(TAG, "logException", throwable);
	}
}
