/*
 * Translates between adapter positions and share-hash selection keys, so the selection library
 * tracks rows by a key that survives reordering instead of by position.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.selection

import androidx.recyclerview.selection.ItemKeyProvider
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListAdapter

class ExternalShareListItemKeyProvider(
    private val shareListAdapter: ExternalShareListAdapter
) : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_CACHED) {

    override fun getKey(position: Int): String? {
        // Any non-resource row gets a null key, which keeps it out of the selection entirely.
        return when (val item = shareListAdapter.getItem(position)) {
            is ExternalShareListItem.Resource -> {
                item.resource.shareHash
            }
            else -> null
        }
    }

    override fun getPosition(key: String): Int {
        return shareListAdapter.getPosition(key)
    }
}
