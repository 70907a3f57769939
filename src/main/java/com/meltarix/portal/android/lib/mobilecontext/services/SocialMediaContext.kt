/*
 * Has the same shape as the conversation context: a non-null isActive string and a nullable
 * testgroup, bound through the annotated constructor.
 */
package com.meltarix.portal.android.lib.mobilecontext.services

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class SocialMediaContext @JsonCreator constructor(
    @JsonProperty("isActive") val isActive: String,
    @JsonProperty("testgroup") val testgroup: String?
)
