/*
 * Binds the snake_case JSON keys of the permission play-out settings to Kotlin properties through
 * @JsonProperty, giving every field a default. The mode defaults to PermissionPlayOutMode.CAMPAIGN
 * and the token expiry threshold to PermissionPlayOutConfigBlock's constant.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock
import com.meltarix.portal.manager.PermissionPlayOutMode

/**
 * The key "enabled" binds to isEnabled, and show_interval's default of 86400000 is 24 times
 * check_interval's 3600000.
 */
data class PermissionPlayOutJson(
    @JsonProperty("enabled") val isEnabled: Boolean = false,
    @JsonProperty("check_interval") val checkInterval: Long = 3600000L,
    @JsonProperty("close_action_timer") val closeActionTimer: Long = 0L,
    @JsonProperty("show_interval") val showInterval: Long = 86400000L,
    @JsonProperty("get_access_token_max_time") val getAccessTokenMaxTime: Long = 3000L,
    @JsonProperty("init_to_show_max_time") val initToShowMaxTime: Long = 5000L,
    @JsonProperty("mode") val mode: PermissionPlayOutMode = PermissionPlayOutMode.CAMPAIGN,
    @JsonProperty("token_expiry_threshold") val tokenExpiryThreshold: Long =
        PermissionPlayOutConfigBlock.DEFAULT_TOKEN_EXPIRY_THRESHOLD,
    @JsonProperty("back_button_allowed") val backButtonAllowed: Boolean = true
)
