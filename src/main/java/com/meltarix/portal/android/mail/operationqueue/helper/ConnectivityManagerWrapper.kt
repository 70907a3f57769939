/*
 * Looks up the system ConnectivityManager once, when it is constructed, and answers the online
 * question from it on each call.
 */
package com.meltarix.portal.android.mail.operationqueue.helper

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject

/**
 * Tells the queue whether the device is online.
 */
class ConnectivityManagerWrapper @Inject constructor(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * No active network gives null, which counts as offline.
     */
    fun isConnectedToInternet(): Boolean = connectivityManager.activeNetworkInfo?.isConnected ?: false
}
