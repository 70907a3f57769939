package com.meltarix.portal.permissions.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A set of permissions of one account; empty when the account has none of the requested ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Permissions(
    @JsonProperty("content") val content: List<Permission> = emptyList()
)
