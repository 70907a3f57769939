/*
 * Supplies the selection library with one row's adapter position and selection key; only resource
 * rows report their share hash, so header or other rows return null and stay unselectable.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.selection

import androidx.recyclerview.selection.ItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem

class ExternalShareItemDetails(
    private val position: Int,
    private val shareItem: ExternalShareListItem
) : ItemDetailsLookup.ItemDetails<String>() {

    override fun getPosition(): Int {
        return position
    }

    override fun getSelectionKey(): String? {
        return when (shareItem) {
            is ExternalShareListItem.Resource -> {
                shareItem.resource.shareHash
            }
            else -> null
        }
    }
}
