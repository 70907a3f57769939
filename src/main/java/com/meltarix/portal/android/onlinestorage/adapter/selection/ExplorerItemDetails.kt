/*
 * Reports a row's adapter position, and its resource id as selection key, to the androidx
 * selection library.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection

import androidx.recyclerview.selection.ItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * The touched row of a resource list: selected by its resource id.
 */
class ExplorerItemDetails(
    private val position: Int,
    private val resource: Resource?
) : ItemDetailsLookup.ItemDetails<String>() {

    override fun getPosition(): Int = position

    /**
     * A row with no resource gives a null key and so nothing to select.
     */
    override fun getSelectionKey(): String? = resource?.resourceId
}
