/*
 * Reads screen size and density from the current resources' DisplayMetrics, and reports 0 for
 * every value when the metrics cannot be obtained.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.content.Context
import android.util.DisplayMetrics

import timber.log.Timber

import kotlin.math.max
import kotlin.math.min

class ScreenInformationProvider(private val context: Context) {

    private val displayMetrics: DisplayMetrics?
        get() {
            try {
                val resources = context.resources
                return resources.displayMetrics
            } catch (exception: Exception) {
                Timber.e(exception, "Error getting DisplayMetrics.")
            }

            return null
        }

    /**
     * Puts the larger dimension first so the string does not depend on orientation. A 1080-wide,
     * 2340-high portrait screen gives "2340x1080", as does the same screen in landscape. Missing
     * metrics give "0x0".
     */
    val screenResolution: String
        get() {
            val displayMetrics = this.displayMetrics
            val width = displayMetrics?.widthPixels ?: 0
            val height = displayMetrics?.heightPixels ?: 0

            return Integer.toString(max(width, height)) + "x" + Integer.toString(min(height, width))
        }

    val screenDensity: Float
        get() {
            val displayMetrics = this.displayMetrics
            return displayMetrics?.density ?: 0f
        }

    val screenDpi: Int
        get() {
            val displayMetrics = this.displayMetrics
            return displayMetrics?.densityDpi ?: 0
        }
}
