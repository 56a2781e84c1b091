package com.lanviza.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

public class AppInfo {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's version code, 0 when unknown.
     */
    public static long getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0L;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionName : null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A stable id derived from the Android id and the device's system features, or null without
     * an Android id.
     */
    public static String getDeviceId(PackageManager packageManager, String androidId) {
        if (androidId == null) {
            return null;
        }
        String features = packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ? "phone" : "";
        return UUID.nameUUIDFromBytes((androidId + features).getBytes()).toString();
    }
}
