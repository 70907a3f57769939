/*
 * Maps one JSON response entry to Kotlin fields through Jackson property names, and keeps the raw
 * displayFilter node alongside a string copy of it.
 */
package com.meltarix.android.pcl.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/**
 * Only id, type, validFrom and validUntil have no default. Both action-highlight flags default to
 * true, the other flags to false, activeState to INACTIVE and version to UNKNOWN.
 */
data class Response(
        @JsonProperty("id") val id: String,
        @JsonProperty("type") val type: String,
        @JsonProperty("campaign") val campaign: String? = null,
        @JsonProperty("variant") val variant: String? = null,
        @JsonProperty("validFrom") val validFrom: String,
        @JsonProperty("validUntil") val validUntil: String,
        @JsonProperty("activeState") val activeState: ActiveState = ActiveState.INACTIVE,
        @JsonProperty("version") val version: Version = Version.UNKNOWN,
        @JsonProperty("showNewBadge") val showNewBadge: Boolean = false,
        @JsonProperty("firstAction") val firstAction: String? = null,
        @JsonProperty("secondAction") val secondAction: String? = null,
        @JsonProperty("firstActionHighlighted") val firstActionHighlighted: Boolean = true,
        @JsonProperty("secondActionHighlighted") val secondActionHighlighted: Boolean = true,
        @JsonProperty("important") val important: Boolean = false,
        @JsonProperty("displayFilter") val displayFilterNode: JsonNode? = null,
        @JsonProperty("content") val content: List<Content> = emptyList(),
        @JsonProperty("tag") val tag: String? = null
) {
    /**
     * Computed once at construction, and null when the node is null; a node {"a":1} gives the text
     * {"a":1}. It is declared in the body, so data-class equals, hashCode and copy ignore it.
     */
    val displayFilterValue: String? = displayFilterNode?.toString()
}
