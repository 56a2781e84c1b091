/*
 * Declares a single callback, changeAccount, with no arguments or result.
 */
package com.brinotia.android.mts.view;

public interface OnBrokerChangeAccount {
	void changeAccount();
}
