/*
 * Models the three outcomes of a paged search response: not modified, empty, or a result carrying
 * a hit count and hits; every outcome exposes an eTag.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Base class for server responses of a paged search.
 */
sealed class ResponsePagedSearch {
    abstract val eTag: String

    class NotModified(
        override val eTag: String = ""
    ) : ResponsePagedSearch()

    class Empty(
        override val eTag: String = ""
    ) : ResponsePagedSearch()

    data class Result(
        @JsonIgnore
        override val eTag: String = "",

        @JsonProperty("hitCount")
        val hitCount: Int,

        @JsonProperty("results")
        val results: List<ResponseInfo>) : ResponsePagedSearch()
}
