package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The ad-free in-app purchase offer: its product (sku), variant and landing page.
 */
data class AdFreeIAPJson(
    @JsonProperty("enabled")
    val isEnabled: Boolean = false,
    @JsonProperty("variant")
    val variant: String = "",
    @JsonProperty("sku")
    val sku: String = "",
    @JsonProperty("landingPageVariant")
    val landingPageVariant: IapLandingPageVariant = IapLandingPageVariant.NONE,
    @JsonProperty("cancelSurvey")
    val cancelSurvey: Boolean = false
)
