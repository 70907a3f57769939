/*
 * Wraps an optional UiGeo taken from JSON key "ui:geo", which defaults to null.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ResponseGeo(
    @JsonProperty("ui:geo")
    val uiGeo: UiGeo? = null
)
