/*
 * Maps RecyclerView positions to Resource resourceId keys and back through ResourceAdapter, so the
 * selection library can track items by id with cached key scope.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection

import androidx.recyclerview.selection.ItemKeyProvider

import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter

class ExplorerItemKeyProvider(private val adapter: ResourceAdapter) : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_CACHED) {

    override fun getKey(position: Int): String {
        return adapter.getItem(position).resourceId
    }

    override fun getPosition(key: String): Int {
        return adapter.getPosition(key)
    }
}
