/*
 * Jackson serialises this as the request body. Fields left null are dropped from the JSON, so a
 * body built with only a name and a resource type carries just those two keys.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType

/**
 * One resource to create in a folder of someone else's share: a folder, or a file announced with
 * its upload type and size before its content is sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CreateResourceBody(
    @get:JsonProperty("name") val name: String,
    @get:JsonProperty("resourceType") val resourceType: String,
    @get:JsonProperty("hidden") val isContainerResourceHidden: Boolean? = null,
    @get:JsonIgnore val uploadType: UploadType? = null,
    @get:JsonProperty("size") val size: Long? = null
) {
    /**
     * The enum is kept out of the JSON and sent as its value string under uploadType. With no
     * upload type this is null, so the key is left out.
     */
    @get:JsonProperty("uploadType")
    val uploadTypeValue: String?
        get() = uploadType?.value
}
