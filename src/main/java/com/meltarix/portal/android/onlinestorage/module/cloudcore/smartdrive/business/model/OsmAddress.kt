/*
 * A Jackson-mapped address with six optional place names. Each is bound by @JsonProperty to the
 * JSON key of the same name and defaults to null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonProperty

data class OsmAddress(
    @JsonProperty("cityName")
    val cityName: String? = null,
    @JsonProperty("stateName")
    val stateName: String? = null,
    @JsonProperty("regionName")
    val regionName: String? = null,
    @JsonProperty("countryName")
    val countryName: String? = null,
    @JsonProperty("countyName")
    val countyName: String? = null,
    @JsonProperty("suburbName")
    val suburbName: String? = null
)
