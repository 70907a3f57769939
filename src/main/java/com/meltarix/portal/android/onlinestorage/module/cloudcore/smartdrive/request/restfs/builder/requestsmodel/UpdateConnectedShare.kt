/*
 * Carries the fields of a connected share to change, sent by UpdateConnectedShareRequestBody under
 * its update key.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission

import java.io.Serializable

/**
 * With NON_NULL only set values reach the JSON, so callers set just what changes; permission has
 * no default and is always sent.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UpdateConnectedShare (
    @get:JsonProperty("hasPin") val hasPin: Boolean? = null,
    @get:JsonProperty("shareExpirationMillis") val shareExpirationMillis: Long? = null,
    @get:JsonProperty("name") val name: String? = null,
    @get:JsonProperty("permission") val permission: SharePermission) : Serializable
