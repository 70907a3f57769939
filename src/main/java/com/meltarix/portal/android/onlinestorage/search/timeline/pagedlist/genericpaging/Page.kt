package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

/**
 * Internal class for storing a page of items for [PagedList].
 */
internal data class Page<T>(val list: List<T>, var isLoadedFromNetwork: Boolean) {

    /**
     * Fixed at construction, so it matches the list as given at creation.
     */
    val size = list.size

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }
}
