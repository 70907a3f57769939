/*
 * A constructor-bound JSON record of three nullable strings, read from the baseURI, webAppURI and
 * at-hint keys, with no isActive flag.
 */
package com.meltarix.portal.android.lib.mobilecontext.services

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class PostAnnouncementContext @JsonCreator constructor(
    @JsonProperty("baseURI") val baseUri: String?,
    @JsonProperty("webAppURI") val webAppUri: String?,
    @JsonProperty("at-hint") val atHint: String?
)
