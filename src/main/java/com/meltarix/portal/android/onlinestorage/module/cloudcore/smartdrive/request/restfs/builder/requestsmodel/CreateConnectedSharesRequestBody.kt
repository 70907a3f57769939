/*
 * Holds the JSON body for creating a connected share, with each value written by Jackson through
 * its getter under the named property.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission

import java.io.Serializable

/**
 * Unlike the other bodies here it declares no NON_NULL rule, so null millis values are not dropped
 * by its own annotations.
 */
data class CreateConnectedSharesRequestBody(
    @get:JsonProperty("ownerName") val ownerName: String,
    @get:JsonProperty("name") val name: String,
    @get:JsonProperty("resourceType") val resourceType: String,
    @get:JsonProperty("hasPin") val hasPin: Boolean,
    @get:JsonProperty("permission") val permission: SharePermission,
    @get:JsonProperty("shareExpirationMillis") val shareExpirationMillis: Long?,
    @get:JsonProperty("shareCreationMillis") val shareCreationMillis: Long?
) : Serializable
