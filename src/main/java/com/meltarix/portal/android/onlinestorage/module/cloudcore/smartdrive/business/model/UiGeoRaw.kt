/*
 * Maps the JSON "ui:geo" object to nested string-keyed maps of ResponseCount, defaulting to an
 * empty map.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonProperty

data class UiGeoRaw(
    @JsonProperty("ui:geo") val uiGeo: Map<String, Map<String, ResponseCount>> = emptyMap()
)
