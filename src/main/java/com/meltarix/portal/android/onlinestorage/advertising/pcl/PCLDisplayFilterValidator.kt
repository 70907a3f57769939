/*
 * Decides whether a PCL may be shown at the one PclLocation this validator is built for, using the
 * filter's location list and display limit. Equality and hash depend only on that location.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

import com.meltarix.android.pcl.validation.DisplayFilterValidator

class PCLDisplayFilterValidator(private val pclLocation: PclLocation) : DisplayFilterValidator<PCLDisplayFilter>(
    PCLDisplayFilter::class.java
) {

    override fun isValid(filter: PCLDisplayFilter, displayCount: Int, tag: String?): Boolean {
        // With maxDisplayCount 3, counts 0 to 2 pass and 3 fails. A null maxDisplayCount never
        // limits.
        return isLocationMatching(filter) &&
                (filter.maxDisplayCount == null || displayCount < filter.maxDisplayCount)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PCLDisplayFilterValidator::class.java) return false

        other as PCLDisplayFilterValidator

        return pclLocation == other.pclLocation
    }

    override fun hashCode(): Int = pclLocation.hashCode()

    /**
     * A pcl should be displayed if the current pcl location is inside the pcl configured locations.
     */
    private fun isLocationMatching(displayFilter: PCLDisplayFilter): Boolean {
        // Entries are trimmed, so spaces after commas still match. A null location matches only
        // RESOURCE_LIST.
        return displayFilter.location?.let {
            it.split(",")
                .map { location -> location.trim() }.contains(pclLocation.locationName)
        } ?: (pclLocation == PclLocation.RESOURCE_LIST)
    }
}
