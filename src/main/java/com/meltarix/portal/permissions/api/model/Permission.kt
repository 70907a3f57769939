package com.meltarix.portal.permissions.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One permission as the mail REST service exchanges it: its type, its status (VALID, INVALID or
 * UNKNOWN), the version the user saw and when the status was set (ISO 8601).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Permission(
    @JsonProperty("permissionType") val permissionType: String? = null,
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("version") val version: String? = null,
    @JsonProperty("timestamp") val timestamp: String? = null
)
