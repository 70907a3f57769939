/*
 * Jackson-bound location record holding the JSON "id" and "name", with an optional address that
 * may be null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonProperty

data class OsmLocation(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("address") val address: OsmAddress? = null
)
