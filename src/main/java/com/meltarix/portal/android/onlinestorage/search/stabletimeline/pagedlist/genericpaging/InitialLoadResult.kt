/*
 * Carries the first page's items, the total item count, and optional placeholder pages indexed by
 * page id.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging

data class InitialLoadResult<K>(
        val list: List<K>,
        val totalCount: Int,
        val placeholderPages: List<List<K>>)
