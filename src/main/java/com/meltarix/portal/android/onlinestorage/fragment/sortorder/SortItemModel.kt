/*
 * Ties each offered sort criterion to a string title and a pair of SortOrder values, and picks
 * between the two by a direction flag. fromSortOrder goes the other way, so any stored order maps
 * back to one criterion.
 */
package com.meltarix.portal.android.onlinestorage.fragment.sortorder

import androidx.annotation.StringRes
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder

/**
 * The criteria the sort dialog offers, each with its title, its direction when first chosen and
 * its two sort orders.
 */
enum class SortItemModel(
    @StringRes val title: Int,
    val isDefaultAscending: Boolean,
    private val ascending: SortOrder,
    private val descending: SortOrder
) {
    /**
     * Name and type start ascending; size and both dates start descending.
     */
    NAME(R.string.cloud_sort_by_name, true, SortOrder.NAME_ASC, SortOrder.NAME_DESC),
    TYPE(R.string.cloud_sort_by_type, true, SortOrder.TYPE_ASC, SortOrder.TYPE_DESC),
    SIZE(R.string.cloud_sort_by_size, false, SortOrder.SIZE_ASC, SortOrder.SIZE_DESC),
    CREATION_DATE(R.string.cloud_sort_by_creation_date, false, SortOrder.CREATION_DATE_ASC, SortOrder.CREATION_DATE_DESC),
    MODIFICATION_DATE(R.string.cloud_sort_by_modification_date, false, SortOrder.MODIFICATION_DATE_ASC, SortOrder.MODIFICATION_DATE_DESC);

    /**
     * For example, SIZE.getSortOrder(false) gives SIZE_DESC.
     */
    fun getSortOrder(isAscending: Boolean): SortOrder = if (isAscending) ascending else descending

    companion object {
        /** The criterion of a sort order; the legacy orders without a direction map to theirs. */
        @JvmStatic
        fun fromSortOrder(sortOrder: SortOrder): SortItemModel = when {
            sortOrder.isByName -> NAME
            sortOrder.isByType -> TYPE
            sortOrder.isBySize -> SIZE
            sortOrder.isByCreationDate -> CREATION_DATE
            else -> MODIFICATION_DATE
        }
    }
}
