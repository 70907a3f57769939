/*
 * Usage entry payload; Jackson writes location as the enum's string value.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.usage

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class UsageInfo(@get:JsonProperty("location") val location: UsageMonitoring.Location)
