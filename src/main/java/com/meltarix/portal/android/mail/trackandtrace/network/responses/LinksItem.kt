/*
 * Holds a single link's href, read from the JSON field of that name.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import com.fasterxml.jackson.annotation.JsonProperty

data class LinksItem(
        @JsonProperty("href")
        val href: String
)
