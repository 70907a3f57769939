package com.meltarix.portal.cocosconfig.onboardingconfig

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One wizard screen: which permission it asks for, its visual type ("video" or "image"), and what
 * it shows besides.
 */
data class OnboardingScreenJson(
    @JsonProperty("permissionType")
    val permissionType: String? = null,
    @JsonProperty("type")
    val type: String? = null,
    @JsonProperty("showNewBadge")
    val showNewBadge: Boolean = false,
    @JsonProperty("showTestimonials")
    val showTestimonials: Boolean = false,
    @JsonProperty("description")
    val description: String? = null
)
