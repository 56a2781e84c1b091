package com.brinotia.android.mts.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives connectivity changes and calls the listener whenever the active network is connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public NetworkStateReceiverListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected() && listener != null) {
            listener.callWhenNetworkFine();
        }
    }
}
