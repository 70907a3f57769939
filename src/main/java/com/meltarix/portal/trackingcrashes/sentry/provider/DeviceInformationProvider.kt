/*
 * Reports device facts for crash events: hardware identifiers read straight from Build, display
 * orientation from the current Configuration, and an emulator guess built from string checks on
 * Build fields. Values that can fail to be read are wrapped in try/catch, logged through Timber
 * and replaced by a fallback (false, an empty string or "unknown").
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import timber.log.Timber

class DeviceInformationProvider(private val context: Context) {

    /**
     * True when any of the three checks matches. They are evaluated with short-circuiting in the
     * order fingerprint, model, device, and an exception from any of them yields false.
     */
    val isEmulator: Boolean
        get() {
            try {
                return checkFingerPrint() || checkBuildModel() || checkDevice()
            } catch (exception: Exception) {
                Timber.e(exception, "Error checking whether application is running in an emulator.")
            }

            return false
        }

    private fun checkDevice(): Boolean {
        // && binds tighter than ||, so brand and device must both start with "generic" for that
        // clause to match. The manufacturer and product tests each stand alone.
        return Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT
    }

    private fun checkBuildModel(): Boolean {
        return Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
    }

    /**
     * Takes the first space-separated word of the model; for example, "Pixel 4a" gives "Pixel",
     * and a model with no spaces is returned whole. An empty or all-space model leaves no parts
     * after trailing empties are dropped, so split[0] throws and the result is "".
     */
    val family: String
        get() {
            try {
                val model = Build.MODEL
                val split = model.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return split[0]
            } catch (exception: Exception) {
                Timber.e(exception, "Error getting device family.")
            }

            return ""
        }

    private fun checkFingerPrint(): Boolean {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
    }

    /**
     * Joins every supported ABI with joinToString's default ", " separator, in the order Build
     * lists them.
     */
    val cpuArchitecture: String
        get() {
            return Build.SUPPORTED_ABIS.joinToString()
        }

    val buildId: String
        get() = Build.ID

    val model: String
        get() = Build.MODEL

    val brand: String
        get() = Build.BRAND

    val manufacturer: String
        get() = Build.MANUFACTURER

    /**
     * Any configuration value other than landscape or portrait, such as undefined, leaves the
     * result as "unknown".
     */
    val orientation: String
        get() {
            var orientation = "unknown"
            try {
                val configuration = context.resources.configuration
                val orientationInt = configuration.orientation
                if (orientationInt == Configuration.ORIENTATION_LANDSCAPE) {
                    orientation = "landscape"
                } else if (orientationInt == Configuration.ORIENTATION_PORTRAIT) {
                    orientation = "portrait"
                }
            } catch (exception: Exception) {
                Timber.e(exception, "Error getting device orientation.")
            }

            return orientation
        }
}
