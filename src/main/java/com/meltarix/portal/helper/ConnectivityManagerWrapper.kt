/*
 * Wraps the system ConnectivityManager to report connection state and the active network's type
 * names. Every query reads the network that is active at call time.
 */
package com.meltarix.portal.helper

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN

import dagger.Reusable
import javax.inject.Inject

@Reusable
class ConnectivityManagerWrapper @Inject constructor(context: Context) {

    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isConnectedToInternet(): Boolean {
        // Reports false when there is no active network.
        return connectivityManager.activeNetworkInfo?.isConnected ?: false
    }

    fun hasMobileInternet(): Boolean =  connectivityManager.isActiveNetworkMetered

    /**
     * Only the negation of the metered flag, so an unmetered non-Wi-Fi network also counts here.
     */
    fun hasWifi(): Boolean = !(connectivityManager.isActiveNetworkMetered)

    fun getActiveNetworkSubtypeName(): String? {
        return connectivityManager.activeNetworkInfo?.subtypeName
    }

    fun getActiveNetworkTypeName(): String? {
        return connectivityManager.activeNetworkInfo?.typeName
    }

    fun getActiveNetworkType(): Int {
        // Returns the subtype code, not the type, or the unknown network type when nothing is
        // active.
        return connectivityManager.activeNetworkInfo?.subtype ?: NETWORK_TYPE_UNKNOWN
    }
}
