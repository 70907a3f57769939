/*
 * Sorts a list of Resource values by a chosen SortOrder and returns a new list, leaving the input
 * unchanged. Every order first groups by the numeric resourceType value and then applies the
 * chosen key. The date, size and type orders break ties by ascending normalized name.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

class ResourceListSorter @Inject constructor() {

    fun getSortedList(resources: List<Resource>, sortOrder: SortOrder): List<Resource> {
        val comparator = resourceComparator(sortOrder)
        // sortedWith is stable, so resources that are equal under every key keep their input
        // order.
        return resources.sortedWith(comparator)
    }

    private fun resourceComparator(sortOrder: SortOrder): Comparator<Resource> {
        // Groups by ascending resourceType.value in every branch, so which type comes first
        // depends on those numbers.
        val dirFirst = compareBy<Resource> { it.resourceType.value }
        return when (sortOrder) {
            SortOrder.NAME_ASC -> {
                dirFirst.thenBy { it.getNormalizedName() }
            }
            SortOrder.NAME_DESC -> {
                dirFirst.thenByDescending { it.getNormalizedName() }
            }
            SortOrder.CREATION_DATE_ASC -> {
                dirFirst.thenBy { it.creationMillis }
                    .thenBy { it.getNormalizedName() }
            }
            SortOrder.CREATION_DATE_DESC -> {
                // Only the date key is descending; the name tiebreak stays ascending, so two items
                // with the same date still list "a" before "b".
                dirFirst.thenByDescending { it.creationMillis }
                    .thenBy { it.getNormalizedName() }
            }
            SortOrder.MODIFICATION_DATE_ASC -> {
                dirFirst.thenBy { it.modificationMillis }
                    .thenBy { it.getNormalizedName() }
            }
            SortOrder.MODIFICATION_DATE_DESC -> {
                dirFirst.thenByDescending { it.modificationMillis }
                    .thenBy { it.getNormalizedName() }
            }
            SortOrder.SIZE_ASC -> {
                dirFirst.thenBy { it.size }
                    .thenBy { it.getNormalizedName() }
            }
            SortOrder.SIZE_DESC -> {
                dirFirst.thenByDescending { it.size }
                    .thenBy { it.getNormalizedName() }
            }
            SortOrder.TYPE_ASC -> {
                // The key is the text after the last dot, or empty when there is no dot. So
                // "report.pdf" sorts under "pdf", and "README" sorts under "" ahead of any
                // extension.
                dirFirst.thenBy { it.getNormalizedName().substringAfterLast('.', "") }
                    .thenBy { it.getNormalizedName() }
            }
            SortOrder.TYPE_DESC -> {
                dirFirst.thenByDescending { it.getNormalizedName().substringAfterLast('.', "") }
                    .thenBy { it.getNormalizedName() }
            }
            else -> dirFirst.thenBy { it.getNormalizedName() }
        }
    }
}
