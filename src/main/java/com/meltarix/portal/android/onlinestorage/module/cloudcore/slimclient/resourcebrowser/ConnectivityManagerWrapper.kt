/*
 * Answers connectivity questions from the system ConnectivityManager, which is fetched once at
 * construction. The mobile versus Wi-Fi split comes only from whether the active network is
 * metered, so hasMobileInternet and hasWifi always return opposite values.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.content.Context
import android.net.ConnectivityManager

/**
 * Wraps the system [ConnectivityManager] to answer questions about the active network.
 */
class ConnectivityManagerWrapper(context: Context) {
    private val connectivityManager: ConnectivityManager = context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager

    fun isConnectedToInternet(): Boolean {
        // With no active network the lookup yields null, which maps to false.
        return connectivityManager.activeNetworkInfo?.isConnected ?: false
    }

    fun hasMobileInternet(): Boolean {
        return connectivityManager.isActiveNetworkMetered
    }

    fun hasWifi(): Boolean {
        return !connectivityManager.isActiveNetworkMetered
    }

    fun getActiveNetworkType(): Int {
        // Gives the active network's subtype, or 0 when there is no active network.
        return connectivityManager.activeNetworkInfo?.subtype ?: 0
    }
}
