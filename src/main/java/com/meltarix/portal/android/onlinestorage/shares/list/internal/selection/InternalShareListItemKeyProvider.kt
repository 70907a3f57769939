/*
 * Maps list positions to the string keys the RecyclerView selection library tracks, and back. Only
 * resource rows get a key, their resource ID, so other rows cannot be selected; the reverse lookup
 * is left to the adapter.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.selection

import androidx.recyclerview.selection.ItemKeyProvider
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListAdapter

class InternalShareListItemKeyProvider(private val shareListAdapter: InternalShareListAdapter) :
    ItemKeyProvider<String>(SCOPE_CACHED) {

    override fun getKey(position: Int): String? {
        val item = shareListAdapter.getItem(position)
        return if (item is InternalShareListItem.Resource) {
            item.resource.resourceId
        } else {
            // A null key tells the selection library that this position has no selectable item.
            null
        }
    }

    override fun getPosition(key: String): Int {
        return shareListAdapter.getPosition(key)
    }
}
