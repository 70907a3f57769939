/*
 * Checks that SortItemModel and SortOrder convert into each other: each criterion's ascending and
 * descending order maps back to that criterion and carries the matching direction.
 */
package com.meltarix.portal.android.onlinestorage.fragment.sortorder

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The sort dialog's criteria and their sort orders, the legacy orders without a direction
 * included.
 */
class SortItemModelTest {

    @Test
    fun everyOrderBelongsToItsCriterionAndBack() {
        for (model in SortItemModel.values()) {
            assertEquals(model, SortItemModel.fromSortOrder(model.getSortOrder(true)))
            assertEquals(model, SortItemModel.fromSortOrder(model.getSortOrder(false)))
            assertEquals(true, model.getSortOrder(true).isAscending)
            assertEquals(false, model.getSortOrder(false).isAscending)
        }
        assertEquals(SortItemModel.NAME, SortItemModel.fromSortOrder(SortOrder.NAME))
        assertEquals(SortItemModel.SIZE, SortItemModel.fromSortOrder(SortOrder.SIZE))
        // The undirected MODIFICATION_DATE order maps to CREATION_DATE rather than to a criterion
        // of its own name, so both date orders end up on one criterion.
        assertEquals(SortItemModel.CREATION_DATE, SortItemModel.fromSortOrder(SortOrder.MODIFICATION_DATE))
    }
}
