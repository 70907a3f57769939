/*
 * Both properties fetch the last battery broadcast again on every read, so two reads may see
 * different states. A failed registration or a missing extra gives null, never a guessed value.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Battery level and charging state from the sticky battery broadcast; null when it cannot be read.
 */
class BatteryInformationProvider(private val context: Context) {

    private val batteryIntent: Intent?
        get() = try {
            // A null receiver registers nothing and only returns the sticky intent, which may be
            // null.
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (exception: Exception) {
            null
        }

    val batteryLevel: Float?
        get() {
            val intent = batteryIntent ?: return null
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Level 45 of scale 90 gives 50.0. A negative level or a scale of 0 or less gives
            // null, which also avoids dividing by zero.
            return if (level < 0 || scale <= 0) null else level * 100f / scale
        }

    val isCharging: Boolean?
        get() {
            val intent = batteryIntent ?: return null
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            // EXTRA_PLUGGED is 0 on battery and a plug type otherwise, so any nonzero value counts
            // as charging.
            return if (plugged < 0) null else plugged != 0
        }
}
