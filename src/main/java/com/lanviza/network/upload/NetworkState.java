package com.lanviza.network.upload;

import com.lanviza.support.network.Connectivity;

public class NetworkState {

    /**
     * True when the device is on Wi-Fi, the network screenshots may be uploaded over when the
     * settings ask for Wi-Fi only.
     */
    public static boolean isOnline() {
        return Connectivity.current().isWifi();
    }
}
