package com.meltarix.portal.pcl

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The display filter of a mail PCL message, stored as JSON with the message.
 *
 * @param maxDisplayCount the message is no longer shown once it was shown this often
 * @param location one or more [PclLocation] names separated by commas
 * @param accountUuid the account the message is meant for, null for every account
 */
data class PCLDisplayFilter(
    @param:JsonProperty("maxDisplayCount") @get:JsonProperty("maxDisplayCount")
    val maxDisplayCount: Int? = null,
    @param:JsonProperty("currentAccountSupportsCloud") @get:JsonProperty("currentAccountSupportsCloud")
    val currentAccountSupportsCloud: Boolean? = null,
    @param:JsonProperty("isAutoUploadEnabled") @get:JsonProperty("isAutoUploadEnabled")
    val isAutoUploadEnabled: Boolean? = null,
    @param:JsonProperty("location") @get:JsonProperty("location")
    val location: String? = null,
    @param:JsonProperty("configRef") @get:JsonProperty("configRef")
    val configRef: String? = null,
    @param:JsonProperty("accountUuid") @get:JsonProperty("accountUuid")
    val accountUuid: String? = null
)
