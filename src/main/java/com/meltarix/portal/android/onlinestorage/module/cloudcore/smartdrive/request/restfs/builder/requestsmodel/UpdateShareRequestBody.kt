/*
 * Builds the request that edits a plain share, pairing an optional Share update, omitted when
 * null, with a required remove string array.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.util.Arrays

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UpdateShareRequestBody(
    @get:JsonProperty("update") val update: Share? = null,
    @get:JsonProperty("remove") val remove: Array<String>) : Serializable {

    // Arrays are compared by content, not by identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateShareRequestBody) return false
        // Share is a data class, so this compares its pin, expiration and permission values.
        if (update != other.update) return false
        if (!Arrays.equals(remove, other.remove)) return false
        return true
    }

    override fun hashCode(): Int {
        // Mirrors the fields equals checks: update's hash, or 0 if null, then times 31 plus the
        // content hash of remove.
        var result = update?.hashCode() ?: 0
        result = 31 * result + Arrays.hashCode(remove)
        return result
    }
}
