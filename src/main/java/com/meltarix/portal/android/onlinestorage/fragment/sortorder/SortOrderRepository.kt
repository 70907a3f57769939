/*
 * Reads and writes one sort order. A read falls back from the folder's stored order to the
 * in-memory one and then to name ascending. A write always updates the in-memory value and
 * persists it only when there is a folder id.
 */
package com.meltarix.portal.android.onlinestorage.fragment.sortorder

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder

/**
 * Where the sort dialog reads and keeps the sort order: with a folder id, the folder's order
 * stored for the selected account; without one, the given value (kept only while the dialog
 * lives, the caller keeps the result).
 */
class SortOrderRepository(
    private val accountManager: OnlineStorageAccountManager,
    private val storageId: String?,
    private var sortOrder: SortOrder?
) {

    fun getCurrentSortOrder(): SortOrder {
        if (storageId != null) {
            // With no selected account, no client or no stored order, the read falls through to
            // the in-memory value.
            accountManager.selectedAccount?.restFsClient?.getCurrentSortOrder(storageId)?.let { return it }
        }
        // For example, no storage id and a null start value give NAME_ASC.
        return sortOrder ?: SortOrder.NAME_ASC
    }

    fun storeCurrentSortOrder(newSortOrder: SortOrder) {
        // Updated first, so a later read still finds the new order when nothing could be
        // persisted.
        sortOrder = newSortOrder
        if (storageId != null) {
            accountManager.selectedAccount?.restFsClient?.storeSortOrder(storageId, newSortOrder)
        }
    }
}
