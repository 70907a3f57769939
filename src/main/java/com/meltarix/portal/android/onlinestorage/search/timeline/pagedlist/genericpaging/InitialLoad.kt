/*
 * Models a paged list's first load: a network result that also carries placeholder pages, a local
 * result, or an unavailable local result with no pages and a total of zero.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

sealed class InitialLoad<T> {
    abstract val pages: List<List<T>>
    abstract val totalCount: Int

    data class NetworkResult<T>(
        override val pages: List<List<T>>,
        override val totalCount: Int,
        val placeholderPages: List<List<T>>
    ) : InitialLoad<T>()
    data class LocalResult<T>(override val pages: List<List<T>>, override val totalCount: Int) : InitialLoad<T>()
    class LocalResultUnavailable<T>() : InitialLoad<T>() {
        override val totalCount = 0
        override val pages = emptyList<List<T>>()
    }
}
