package com.meltarix.portal.android.mail.operationqueue.helper

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells the queue whether the device is online.
 */
class ConnectivityManagerWrapper(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isConnectedToInternet(): Boolean = connectivityManager.activeNetworkInfo?.isConnected ?: false
}
