package com.meltarix.portal.android.onlinestorage.advertising.pcl

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * There are three scenarios for displaying a PCL in the OTT application:
 * - A PCL with no location and no maxDisplayCount: this PCL is displayed in [PclLocation.RESOURCE_LIST] location.
 * - A PCL with a defined location and no maxDisplayCount: this PCL will be displayed as long as the current location is
 *   one of the defined locations.
 * - A PCL with a defined maxDisplayCount: this PCL will be displayed until the maxDisplayCount is reached.
 *
 * @param location [String] may contain one or multiple [PclLocation] separated by commas.
 * @param maxDisplayCount condition after which the PCL will no longer be displayed.
 */
data class PCLDisplayFilter(
    @param:JsonProperty("maxDisplayCount")
    val maxDisplayCount: Int? = null,
    @param:JsonProperty("location")
    val location: String? = PclLocation.RESOURCE_LIST.locationName
)
