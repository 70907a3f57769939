/*
 * Carries the share settings that UpdateShareRequestBody sends under its update key.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission

import java.io.Serializable

/**
 * Field visibility ANY lets Jackson also see the backing fields, and NON_NULL drops a missing pin
 * or expiration, while permission has no default and is always written.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Share(
    @get:JsonProperty("pin") val pin: String? = null,
    @get:JsonProperty("expirationMillis") val expirationMillis: Long? = null,
    @get:JsonProperty("permission") val permission: SharePermission) : Serializable
