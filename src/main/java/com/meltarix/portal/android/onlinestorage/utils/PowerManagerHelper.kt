/*
 * Reads the battery saver state from the system power service on each call, so the answer follows
 * the current setting; when the system returns no power service, the method answers false.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.Context
import android.os.PowerManager
import javax.inject.Inject

/**
 * Asks the system whether battery saver is on.
 */
class PowerManagerHelper @Inject constructor(private val context: Context) {

    fun isPowerSaveMode(): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager?.isPowerSaveMode ?: false
    }
}
