/*
 * Jackson request body for a mail search, with JSON keys fixed by @JsonProperty, so showAllTags is
 * written as "isTagsShowAll". NON_EMPTY leaves null numbers and empty lists out of the JSON, and
 * @JvmOverloads lets Java callers omit trailing arguments.
 */
package com.meltarix.portal.network.requests

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Search mails body
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
data class SearchMailsBody @JvmOverloads constructor(
        @JsonProperty("condition")
        val condition: List<String> = emptyList(),
        @JsonProperty("offset")
        val offset: Int? = null,
        @JsonProperty("amount")
        val amount: Int? = null,
        @JsonProperty("orderBy")
        val orderBy: String? = null,
        @JsonProperty("excludeFolderTypeOrId")
        val excludeFolderTypeOrId: List<String> = emptyList(),
        @JsonProperty("isTagsShowAll")
        val showAllTags: Boolean = false
) {
        @JsonProperty("preferAbsoluteURIs")
        private var preferAbsoluteURIs = false
}
