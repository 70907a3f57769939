/*
 * Jackson builds this value through the annotated constructor; isActive is a non-null string, and
 * testgroup is nullable.
 */
package com.meltarix.portal.android.lib.mobilecontext.services

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ConversationContext @JsonCreator constructor(
    @JsonProperty("isActive") val isActive: String,
    @JsonProperty("testgroup") val testgroup: String?
)
