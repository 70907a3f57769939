package com.meltarix.portal.android.onlinestorage.push

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson payload of a writable share push; the raw ids may arrive with or without the "resource/"
 * prefix, and the getters normalise them.
 */
data class WritableShareChangedData(

    @JsonProperty("firstModificationMillis") val firstModificationMillis: Long,
    @JsonProperty("lastModificationMillis") val lastModificationMillis: Long,
    @JsonProperty("count") val count: Int,
    @JsonProperty("action") val action: String,
    @JsonProperty("resourceId") private val _resourceId: String, /*parent resource of the changed files, MUST NOT be null*/
    @JsonProperty("resources") val resources: List<WritableShareChangedChild>,
) {

    /**
     * @return the [_resourceId] but always prepended with "resource/" prefix
     */
    val resourceId: String
        get() = if (_resourceId.startsWith("resource/")) _resourceId else "resource/$_resourceId"


    /**
     * Nested on purpose: it shares its simple name with the top-level push class, which is why the
     * handler names it as WritableShareChangedData.WritableShareChangedChild.
     */
    data class WritableShareChangedChild(
        @JsonProperty("resourceId") private val _resourceId: String, /*resource id of changed child, MUST NOT be null */
        @JsonProperty("parentResourceId") private val _parentResourceId: String
    ) {

        /**
         * @return the [_resourceId] but always prepended with "resource/" prefix
         */
        val resourceId: String
            get() = if (_resourceId.startsWith("resource/")) _resourceId else "resource/$_resourceId"

        /**
         * @return the [_parentResourceId] but always prepended with "resource/" prefix
         */
        val parentResourceId: String
            get() = if (_parentResourceId.startsWith("resource/")) _parentResourceId else "resource/$_parentResourceId"
    }

}
