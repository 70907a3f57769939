package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The rights a share grants to its guests.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SharePermission(
    @get:JsonProperty("readable") @param:JsonProperty("readable") val readable: Boolean = true,
    @get:JsonProperty("writable") @param:JsonProperty("writable") val writable: Boolean = false,
    @get:JsonProperty("deletable") @param:JsonProperty("deletable") val deletable: Boolean = false,
    @get:JsonProperty("notificationsEnabled") @param:JsonProperty("notificationsEnabled") val notificationsEnabled: Boolean = false
) : Serializable
