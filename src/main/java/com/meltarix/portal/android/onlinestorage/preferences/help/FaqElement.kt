/*
 * Jackson-bound FAQ entry; all three JSON fields are nullable, so absent keys give null.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import com.fasterxml.jackson.annotation.JsonProperty

data class FaqElement(
    @JsonProperty("title") val title: String?,
    @JsonProperty("subtitle") val subtitle: String?,
    @JsonProperty("action") val action: String?
)
