package com.meltarix.portal.helper.update

/**
 * Whether an update is available and, if so, how stale the installed version is.
 */
data class UpdateAvailabilityState(
    val isAvailable: Boolean,
    val staleness: UpdateAvailabilityListener.Staleness?
)
