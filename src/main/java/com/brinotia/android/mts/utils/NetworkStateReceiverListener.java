package com.brinotia.android.mts.utils;

/**
 * Told by NetworkStateReceiver when the device has a working connection.
 */
public interface NetworkStateReceiverListener {
    void callWhenNetworkFine();
}
