/*
 * Builds the request that edits a connected share, with a null update left out of the JSON and
 * remove sent as a string array.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.util.Arrays

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UpdateConnectedShareRequestBody(
    @get:JsonProperty("update") val update: UpdateConnectedShare? = null,
    @get:JsonProperty("remove") val remove: Array<String>) : Serializable {

    // Arrays are compared by content, not by identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateConnectedShareRequestBody) return false
        // Uses UpdateConnectedShare's data-class equality, which is also true when both updates
        // are null.
        if (update != other.update) return false
        if (!Arrays.equals(remove, other.remove)) return false
        return true
    }

    override fun hashCode(): Int {
        // A null update adds 0; with an empty remove, Arrays.hashCode gives 1, so the result is
        // 31*0+1 = 1.
        var result = update?.hashCode() ?: 0
        result = 31 * result + Arrays.hashCode(remove)
        return result
    }
}
