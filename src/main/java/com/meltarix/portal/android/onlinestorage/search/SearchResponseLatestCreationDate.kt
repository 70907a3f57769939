package com.meltarix.portal.android.onlinestorage.search

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * The state of a search response, according to the E-Tag header extracted from the response.
 */
sealed class SearchResponseLatestCreationDate {

    /**
     * See the ETag header spec.
     */
    abstract val eTag: String?
    /**
     * Indicates that the server reported the content as not modified.
     */
    class NotModifiedResponse(override val eTag: String?) : SearchResponseLatestCreationDate()

    /**
     * Indicates that the response content is empty.
     */
    class EmptyResponse(override val eTag: String?) : SearchResponseLatestCreationDate()

    /**
     * A response holding the newest resource and the hit count.
     */
    class TimelineResponse(override val eTag: String?, val newestResource: Resource, val hitCount: Int) :
            SearchResponseLatestCreationDate()

}
