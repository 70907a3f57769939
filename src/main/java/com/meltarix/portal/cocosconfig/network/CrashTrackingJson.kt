/*
 * Carries the crash-tracking section as two strings, with the type defaulting to "NONE" when not
 * given.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

data class CrashTrackingJson(
    @JsonProperty("crashTrackingType") val crashTrackingType: String = "NONE",
    @JsonProperty("crashTrackingUrl") val crashTrackingUrl: String = ""
)
