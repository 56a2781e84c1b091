package com.lanviza.support.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The device's network state, read from the services given to init.
 */
public class Connectivity {

    private static ConnectivityManager connectivityManager;
    private static WifiManager wifiManager;

    public static void init(ConnectivityManager connectivity, WifiManager wifi) {
        connectivityManager = connectivity;
        wifiManager = wifi;
    }

    public static Connectivity current() {
        return new Connectivity();
    }

    public boolean isWifi() {
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The Wi-Fi network name, or null when not on Wi-Fi.
     */
    public String getWifiName() {
        if (!isWifi() || wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null ? info.getSSID() : null;
    }
}
