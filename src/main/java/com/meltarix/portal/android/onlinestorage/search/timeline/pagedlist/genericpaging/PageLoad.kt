/*
 * Outcome of loading one page: new items, or no data change.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

sealed class PageLoad {
    data class Result<T>(val list: List<T>) : PageLoad()
    object NoDataChange: PageLoad()
}
