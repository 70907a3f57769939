/*
 * Holds one language's content of a PCL response, mapped from the same-named JSON keys. Every
 * field defaults to null when its key is absent. Entries with a null language serve as the
 * fallback in findContentForLanguage.
 */
package com.meltarix.android.pcl.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Content(
    @JsonProperty("language")
    val language: String? = null,
    @JsonProperty("headline")
    val headline: String? = null,
    @JsonProperty("subtitle")
    val subtitle: String? = null,
    @JsonProperty("text")
    val text: String? = null,
    @JsonProperty("imageUrl")
    val imageUrl: String? = null,
    @JsonProperty("iconUrl")
    val iconUrl: String? = null,
    @JsonProperty("firstActionText")
    val firstActionText: String? = null,
    @JsonProperty("secondActionText")
    val secondActionText: String? = null
)
