/*
 * Callback for the outcome of a flexible update check. It reports availability with a staleness
 * level, the absence of an update, or a download still waiting to be installed.
 */
package com.meltarix.portal.helper.update

/**
 * Told whether a flexible in-app update can be offered.
 */
interface UpdateAvailabilityListener {

    /**
     * How long an update has been waiting: LOW under a week, MEDIUM under a month, HIGH after.
     */
    enum class Staleness { LOW, MEDIUM, HIGH }

    fun onFlexibleUpdateAvailable(staleness: Staleness)

    fun onFlexibleUpdateNotAvailable()

    /**
     * An update was downloaded (or is on its way) but not installed yet.
     */
    fun onFlexibleUpdateInComplete(updateStatus: UpdateStatus)
}
