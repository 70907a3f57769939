/*
 * Binds the swipe-triggered upsell settings from JSON; Jackson reads upsellType and viewType by
 * enum constant name.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.ui.maillist.view.ads.UpsellType
import com.meltarix.portal.ui.maillist.view.ads.UpsellViewType

/**
 * With no values given, the upsell is disabled, with an empty URL and variant, type NONE, view
 * INLINE and numberOfSwipes 7.
 */
data class Swipe2UpsellJson(
    @JsonProperty("enabled")
    val isEnabled: Boolean = false,
    @JsonProperty("targetUrl")
    val targetUrl: String = "",
    @JsonProperty("variant")
    val variant: String = "",
    @JsonProperty("numberOfSwipes")
    val numberOfSwipes: Int = 7,
    @JsonProperty("upsellType")
    val upsellType: UpsellType = UpsellType.NONE,
    @JsonProperty("viewType")
    val viewType: UpsellViewType = UpsellViewType.INLINE
)
