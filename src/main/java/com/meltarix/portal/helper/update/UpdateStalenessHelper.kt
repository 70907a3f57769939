/*
 * Maps update staleness levels to colour resources, and days of waiting to staleness levels.
 * @JvmStatic lets Java call both as static methods.
 */
package com.meltarix.portal.helper.update

import androidx.annotation.ColorRes

import de.web.mobile.android.mail.R

/**
 * Colours of the update indicator, one per staleness.
 */
object UpdateStalenessHelper {

    @JvmStatic
    @ColorRes
    fun getColorForStaleness(staleness: UpdateAvailabilityListener.Staleness): Int = when (staleness) {
        UpdateAvailabilityListener.Staleness.LOW -> R.color.update_staleness_low
        UpdateAvailabilityListener.Staleness.MEDIUM -> R.color.update_staleness_medium
        UpdateAvailabilityListener.Staleness.HIGH -> R.color.update_staleness_high
    }

    /**
     * Days an update has waited to its staleness.
     */
    @JvmStatic
    fun stalenessForDays(days: Int?): UpdateAvailabilityListener.Staleness = when {
        // The boundaries are: null and up to 6 days give LOW, 7 to 29 days give MEDIUM, and 30 or
        // more give HIGH. Negative counts also land on LOW.
        days == null || days < 7 -> UpdateAvailabilityListener.Staleness.LOW
        days < 30 -> UpdateAvailabilityListener.Staleness.MEDIUM
        else -> UpdateAvailabilityListener.Staleness.HIGH
    }
}
