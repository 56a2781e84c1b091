package com.lanviza.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The system services the session tasks read.
 */
class DeviceInfo {

    final PackageManager packageManager;
    final LocationManager gpsService;
    final LocationManager locationService;
    final TelephonyManager phoneService;
    final ConnectivityManager connectivityService;
    final WifiManager wifiService;
    final SensorManager sensorService;

    DeviceInfo(Context context) {
        packageManager = context.getPackageManager();
        gpsService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationService = gpsService;
        phoneService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiService = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        sensorService = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
}
