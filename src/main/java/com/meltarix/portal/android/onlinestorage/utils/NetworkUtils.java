/*
 * Answers connectivity questions from ConnectivityManager's active network info and builds an
 * intent that opens the system Wi-Fi settings. Every query fetches the active network afresh, so
 * results reflect the moment of the call.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NetworkUtils {

    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public boolean hasActiveNetworkConnection() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean hasActiveConnectionOfType(int type) {
        NetworkInfo info = getNetworkInfo();
        if (info != null) {
            int networkType = info.getType();
            // && binds tighter than ||, so this reads ((type >= 0 and the types are equal) or type
            // == -1) and connected. Example: -1 means any type, and Wi-Fi connected gives true; -2
            // always gives false.
            return (type >= 0 && networkType == type || type == -1) && info.isConnected();
        }

        return false;
    }

    public boolean hasActiveWifiConnection() {
        return hasActiveConnectionOfType(ConnectivityManager.TYPE_WIFI);
    }

    // getActiveNetworkInfo returns null when no network is active, and the callers treat null as
    // not connected.
    private NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static Intent getWifiSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK allows starting this intent from a non-activity Context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
