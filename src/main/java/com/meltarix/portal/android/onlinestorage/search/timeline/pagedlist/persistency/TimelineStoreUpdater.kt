/*
 * Reconciles a local timeline store with data from the network and keeps an in-memory, date-sorted
 * snapshot of stored ids and dates. A caller first runs
 * updateWithNewDailyAggregationsAndInitialize or initializeWithoutUpdating. That step makes each
 * day's stored item count match the network's per-day counts using placeholders, then takes the
 * snapshot. updatePage needs the snapshot and throws IllegalStateException without it; it diffs
 * one page of stored items against fetched resources, writes the differences, and uses snapshot
 * positions to find ids. Size mismatches raise TimelineHasChangedException unless the caller asks
 * to ignore them.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineHasChangedException
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.toTimelineResource

import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.TreeMap

import timber.log.Timber

class TimelineStoreUpdater(val timelineStore: TimelineStore) {

    @Volatile
    private var timelineIdsAndDates: List<TimelineStoreIdAndDate>? = null

    fun isInitialized(): Boolean {
        return timelineIdsAndDates != null
    }

    fun initializeWithoutUpdating() {
        // An empty aggregation with skipUpdate set leaves the store untouched and only takes the
        // snapshot.
        updateWithNewDailyAggregationsAndInitialize(emptyMap(), ignoreListsSizeInconsistency = false, skipUpdate = true)
    }

    @Throws(TimelineHasChangedException::class)
    fun updateWithNewDailyAggregationsAndInitialize(
        dailyAggregationFromNetwork: Map<Date, Int>,
        ignoreListsSizeInconsistency: Boolean,
        skipUpdate: Boolean = false
    ) {
        if (!skipUpdate) {
            val allStoredItemsSortedByDate = timelineStore.getAllItemsSortedByDate()
            // Keys are the values setToDayPrecisionDateAndReturnValue returns, the same function
            // getDailyAggregation uses, so matching network keys relies on them being built the
            // same way.
            val storedMap: TreeMap<Date, MutableSet<Long>> =
                convertItemsSortedByDateIntoMapOfItemsPerDate(allStoredItemsSortedByDate)
            var atLeastOneChangeDetected = false
            dailyAggregationFromNetwork.forEach { dateAndCount ->
                val date = dateAndCount.key
                val countFromNetwork = dateAndCount.value
                // A day is left alone only when it exists locally with exactly the network's
                // count; ids and contents are not compared.
                if (storedMap.containsKey(date) && countFromNetwork == storedMap[date]!!.size) {
                    return@forEach
                }
                val itemsIdsForTheDateFromStore = storedMap[date] ?: emptySet()
                // Example: 5 stored ids and a network count of 3 turn the 3 highest ids into
                // placeholders and remove 2; 2 stored ids and a count of 4 replace both and insert
                // 2 new placeholders.
                replaceItemsForThisDateWithPlaceholders(
                    itemsIdsForTheDateFromStore,
                    dateOfPlaceholders = date,
                    numberOfItems = countFromNetwork
                )
                // Note: we don't need to iterate through the items to update, as it has already happened inside
                // [replaceItemsForThisDateWithPlaceholders].
                atLeastOneChangeDetected = true
            }
            // Days held locally but absent from the network aggregation are deleted entirely.
            val items = mutableMapOf<Date, MutableSet<Long>>()
            storedMap.forEach {
                if (!dailyAggregationFromNetwork.containsKey(it.key)) {
                    items[it.key] = it.value
                }
            }

            val itemIdsToRemove = items.flatMap { it.value }.toList()
            timelineStore.removeItems(itemIdsToRemove)
            // The store writes above are already applied when this throws, and the snapshot keeps
            // its previous value because the assignment below is skipped.
            if ((itemIdsToRemove.isNotEmpty() || atLeastOneChangeDetected) && !ignoreListsSizeInconsistency) {
                throw TimelineHasChangedException("Daily aggregations detected changes")
            }
        }
        // The snapshot is read after all writes, so it reflects the placeholders and removals; the
        // synchronized wrapper guards individual list calls.
        timelineIdsAndDates = Collections.synchronizedList(timelineStore.getAllItemsSortedByDate())
    }

    private fun replaceItemsForThisDateWithPlaceholders(
        itemsIdsForTheDateFromStore: Set<Long>,
        dateOfPlaceholders: Date,
        numberOfItems: Int
    ) {
        // Sorting descending decides which ids survive as placeholders: the highest are kept and
        // the lowest removed.
        val itemIdsForTheDateFromStoreList = itemsIdsForTheDateFromStore.toMutableList().also {
            it.sortDescending()
        }
        val numberOfElementsToReplaceWithPlaceholders = itemIdsForTheDateFromStoreList.subList(
            0,
            minOf(numberOfItems, itemIdsForTheDateFromStoreList.size)

        )
        val itemsToBePlaceholders = numberOfElementsToReplaceWithPlaceholders.map {
            it to TimelineStoreItem.Placeholder(dateOfPlaceholders.time)
        }.toMap()
        timelineStore.replaceItems(itemsToBePlaceholders)

        val itemsToBeRemoved = itemIdsForTheDateFromStoreList.subList(
            minOf(numberOfItems, itemIdsForTheDateFromStoreList.size),
            itemIdsForTheDateFromStoreList.size
        )
        timelineStore.removeItems(itemsToBeRemoved)

        // Never negative, since the replaced part holds at most numberOfItems ids.
        val itemsThatAreNotPresentInTheStoreYet = numberOfItems - numberOfElementsToReplaceWithPlaceholders.size
        val newItems = (0 until itemsThatAreNotPresentInTheStoreYet).map {
            TimelineStoreItem.Placeholder(dateOfPlaceholders.time)
        }
        timelineStore.insertItems(newItems)
    }

    private fun convertItemsSortedByDateIntoMapOfItemsPerDate(
        allItemsSortedByDate: List<TimelineStoreIdAndDate>
    ): TreeMap<Date, MutableSet<Long>> {
        // Reverse order keeps days newest first; ids for one day go into a set, so duplicate ids
        // collapse.
        val storedMap = TreeMap<Date, MutableSet<Long>>(Collections.reverseOrder())
        val calendar = GregorianCalendar.getInstance()
        allItemsSortedByDate.forEach {
            val calendarDate = calendar.setToDayPrecisionDateAndReturnValue(it.date)
            if (calendarDate in storedMap) {
                storedMap[calendarDate]!!.add(it.id)
            } else {
                storedMap[calendarDate] = mutableSetOf(it.id)
            }
        }
        return storedMap
    }

    /**
     * Checks if the given page is the same as stored on device.
     *
     * @return True if page contents changed, false if already up-to-date
     * @throws TimelineHasChangedException if the list size has changed in the mean time.
     */
    @Throws(TimelineHasChangedException::class)
    fun updatePage(
        startPosition: Int,
        pageSize: Int,
        newResources: List<Resource>,
        totalListSize: Int,
        ignoreListsSizeInconsistency: Boolean
    ): Boolean {
        Timber.d("updatePage(startPosition = $startPosition, pageSize = $pageSize, totalListSize = $totalListSize)")
        var isChangeDetected = false
        val timeline =
            timelineIdsAndDates ?: throw IllegalStateException("Trying to update page, but timelineIdsAndDates is not initialized")

        // Equal sizes of zero leave nothing to diff.
        if (timeline.size == totalListSize && totalListSize == 0) {
            Timber.d("updatePage() with empty list whilst list was empty")
            return false
        } else if (timeline.size != totalListSize && !ignoreListsSizeInconsistency) {
            if (!ignoreListsSizeInconsistency) {
                throw TimelineHasChangedException("List size has changed. Stored size: ${timeline.size}, request size: $totalListSize")
            }
            return false
        }
        /** Max elements available in the store: it might be PageSize, or less if it's the last page */
        val itemsAtPositionSortedByDate =
            timelineStore.getItemsAtPositionSortedByDate(start = startPosition, pageSize = pageSize)
        // Moves are off and areItemsTheSame is always true, so positions pair up one to one:
        // differing contents arrive as onChanged, and only a length difference between the stored
        // page and newResources arrives as insertions or removals.
        val result = DiffUtil.calculateDiff(ResourceDiff(itemsAtPositionSortedByDate, newResources), false)
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                // Should not happen, as move detection is disabled in calculateDiff
                throw IllegalStateException("Detecting moves is disabled for this DiffUtils. This shouldn't happen.")
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                /** If count is 0, subList will return empty list */
                val changedResources = newResources.subList(position, minOf(position + count, newResources.size))
                // Page-relative positions map to snapshot indexes by adding startPosition: with
                // startPosition 40, position 2 and count 3, the ids at snapshot indexes 42 to 44
                // are replaced in place.
                val itemsToBeUpdated = changedResources.mapIndexed { index, resource ->
                    timeline[startPosition + position + index].id to TimelineStoreItem.Resource(
                        resource.toTimelineResource()
                    )
                }.toMap()
                timelineStore.replaceItems(itemsToBeUpdated)
                isChangeDetected = true
            }

            override fun onInserted(position: Int, count: Int) {
                // Insertions and removals pass only when the caller ignores size inconsistencies;
                // otherwise this exception stops the rest of the dispatch.
                if (!ignoreListsSizeInconsistency) {
                    throw TimelineHasChangedException(
                        "Since we always request images added after " +
                            "current time it's impossible to have new elements"
                    )
                }
                /** If count is 0, subList will return empty list */
                val changedResources = newResources.subList(position, minOf(position + count, newResources.size))
                val itemsToBeInserted = changedResources.map { resource ->
                    TimelineStoreItem.Resource(resource.toTimelineResource())
                }
                // The snapshot is not updated here or in onRemoved, so later calls still see the
                // positions taken at initialization.
                timelineStore.insertItems(itemsToBeInserted)
                isChangeDetected = true
            }

            override fun onRemoved(position: Int, count: Int) {
                if (!ignoreListsSizeInconsistency) {
                    throw TimelineHasChangedException(
                        "Since we check at the beginning of this method " +
                            "if timeline's size hasn't changed it is not possible that item was removed, " +
                            "pos: $position, count: $count"
                    )
                }
                /** If count is 0, subList will return empty list */
                val itemsToBeRemoved = itemsAtPositionSortedByDate.subList(
                    position,
                    minOf(position + count, itemsAtPositionSortedByDate.size)

                ).mapIndexed { index, _ ->
                    timeline[startPosition + position + index].id
                }
                // Only the sublist's length is used; the ids come from the snapshot at
                // startPosition plus position plus index.
                timelineStore.removeItems(itemsToBeRemoved)
                isChangeDetected = true
            }
        })
        // True when at least one callback wrote to the store.
        return isChangeDetected
    }

    /**
     * All items are considered the same item, so this implementation won't detect item
     * shifts.
     */
    class ResourceDiff(
        private val oldList: List<TimelineStoreItem>,
        private val newList: List<Resource>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newResource = newList[newItemPosition]
            val old = oldList[oldItemPosition]
            // A placeholder never matches, so every placeholder in the page is replaced through
            // onChanged with the fetched resource.
            return if (old is TimelineStoreItem.Placeholder) {
                false
            } else {
                (old as TimelineStoreItem.Resource).timelineResource equals newResource
            }
        }

        /**
         * Returning true for every pair makes DiffUtil compare only contents at matching
         * positions.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }
    }
}
