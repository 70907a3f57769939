/*
 * Maps the FAQ JSON onto data classes. Every field is nullable with a null default, so a missing
 * key gives null instead of a failure, and readers must check each value.
 */
package com.meltarix.portal.cocosconfig.faq

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The help and feedback questions: each a title and what tapping it does (an URL or app action).
 */
data class FAQConfigDocument(
    @JsonProperty("questions") val questions: List<Question>? = null
) {
    /**
     * A question may have no title or no action; each is read from the JSON key of the same name.
     */
    data class Question(
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("action") val action: String? = null
    )
}
