package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TreeMap

class DailyAggregationConverter @Inject constructor() {

    fun transformToPages(dailyAggregation: Map<Date, Int>, pageSize: Int): ArrayList<List<TimelineItem>> {
        val pages = ArrayList<List<TimelineItem>>()
        var currentPage = ArrayList<TimelineItem>()

        var pageIndex = 0

        dailyAggregation.forEach { (createdDateMillis, numberOfResources) ->
            if (pageSize == pageIndex) {
                pages.add(currentPage)
                currentPage = ArrayList()
                pageIndex = 0
            }

            // Sections are not counted in pageIndex, so a page can hold pageSize placeholders plus
            // one section per day, e.g. pageSize 2 with days of 1 and 1 gives one page of four
            // items.
            currentPage.add(TimelineItem.Section(createdDateMillis.time))

            // Adds one placeholder per resource; a zero count gives a section with no
            // placeholders, and a negative count adds none because the range is empty.
            repeat((0 until numberOfResources).count()) {
                if (pageIndex < pageSize) {
                    currentPage.add(TimelineItem.Placeholder(createdDateMillis.time))
                    pageIndex++
                } else {
                    // The day spills over: the current page is closed and the placeholder opens
                    // the next page, which is why pageIndex restarts at 1, not 0.
                    pages.add(currentPage)
                    currentPage = ArrayList()
                    currentPage.add(TimelineItem.Placeholder(createdDateMillis.time))
                    pageIndex = 1
                }
            }
        }

        // A trailing page is kept only if it holds placeholders; a final day with zero resources
        // leaves its section out of the result.
        if (pageIndex > 0) {
            pages.add(currentPage)
        }

        return pages
    }

    /**
     * Adds the Sections to the list of Resources in a page according to the [dailyAggregation].
     * @param[startPosition] It assumes that this is the first position in the [dailyAggregation]
     * that refers to an index in the [resources] list. Any items before that will not be taken into account when
     * reading the items in [resources].
     */
    fun addSectionsToCurrentPage(
        dailyAggregation: Map<Date, Int>,
        resources: List<Resource>,
        startPosition: Int
    ): List<TimelineItem> {

        if (resources.isEmpty()) {
            return emptyList()
        }

        val currentPage = mutableListOf<TimelineItem>()

        // We start counting from the first position in the aggregation
        var globalIndex = 0
        // And we start iterating on the resources from the first position in the list
        var resourceIndex = 0

        dailyAggregation.forEach { (createdDateMillis, numberOfResources) ->
            // Check if we have reached the current page
            if (globalIndex + numberOfResources > startPosition) {
                // We check the case where this is the first page, but there still are items before it,
                // due to the state of the PagedListAdapter onigoing refresh.
                if (currentPage.size == 0 && globalIndex != startPosition) {
                    // Only the resources of this day after the start position belong to the current page
                    for (i in 1..numberOfResources - (startPosition - globalIndex)) {
                        if (resourceIndex < resources.size) {
                            currentPage.add(TimelineItem.Resource(resources[resourceIndex].toResourceLight()))
                            resourceIndex++
                        } else {
                            return currentPage
                        }
                    }
                    // After the partial day, globalIndex equals startPosition, so every later day
                    // takes the branch that adds its section.
                    globalIndex = startPosition
                } else { // We are at the current page
                    // Stops before adding a section header that would have no resources after it.
                    if (resourceIndex == resources.size) {
                        return currentPage
                    }
                    currentPage.add(TimelineItem.Section(createdDateMillis.time))

                    for (i in 1..numberOfResources) {
                        if (resourceIndex < resources.size) {
                            currentPage.add(TimelineItem.Resource(resources[resourceIndex].toResourceLight()))
                            resourceIndex++
                        } else {
                            return currentPage
                        }
                    }
                }
            // We skip this aggregation and sections and count its items as index
            } else {
                // Days wholly before startPosition are skipped, but their counts keep globalIndex
                // in step with resource positions.
                globalIndex += numberOfResources
            }
        }

        return currentPage
    }

    fun transformToLegendState(dailyAggregation: Map<Date, Int>): LegendState {
        // The aggregations are newest to oldest, but the reverse order collection provides them in the better
        // alphabetical order for our case, e.g. '2021' instead of '1999'
        val sorted = TreeMap<Date, Int>(Collections.reverseOrder())
        // Days in the same year merge into one key below, so only the year order matters here.
        sorted.putAll(dailyAggregation)

        val yearToResources = convertDayToResourceCountIntoYearIntoResourceCount(sorted)

        val totalNumberOfResources = yearToResources.values.sum()

        val yearToResourcePosition = convertYearToResourceCountIntoYearToPercentage(
            moveValueOfAllKeysByOne(yearToResources),
            totalNumberOfResources
        )
        return LegendState(yearToResourcePosition)
    }

    /**
     * Given the items in the list correspond to the inclusive bottom point of its year,
     * we shift the list items to allow us know its exclusive top point.
     * The first item's position will be 0, because we sort items by its creation date
     * (i.e: by the upper Y in the screen area it occupies).
     */
    private fun moveValueOfAllKeysByOne(yearToResourcesCount: TreeMap<String, Int>): TreeMap<String, Int> {
        var previousKey: String? = null

        val naturalOrdering = TreeMap<String, Int>(Collections.reverseOrder())
        for ((key, _) in yearToResourcesCount) {
            if (previousKey != null) {
                // The previous key is the next newer year because both maps are in descending
                // order.
                naturalOrdering[key] = yearToResourcesCount[previousKey]!!
            } else {
                // The first entry of the map will always have a value of 0
                naturalOrdering[key] = 0
            }
            previousKey = key
        }
        return naturalOrdering
    }

    private fun convertDayToResourceCountIntoYearIntoResourceCount(dailyAggregation: Map<Date, Int>): TreeMap<String, Int> {
        // Locale.US keeps the year digits ASCII so that string keys sort as years.
        val formatter = SimpleDateFormat("yyyy", Locale.US)

        val yearToResources = TreeMap<String, Int>(Collections.reverseOrder())
        dailyAggregation.forEach { (createdDate, resources) ->
            val year = formatter.format(createdDate)
            val resourcesForYear = yearToResources[year] ?: 0
            yearToResources[year] = resourcesForYear + resources
        }
        return yearToResources
    }

    /**
     * Converts the number of resources contained inside each year to a position where the user
     * can find that year from scrolling the entire list.
     * The annual aggregation is a percentage in a list with [totalNumberOfResources] elements.
     * @param[totalNumberOfResources] The total amount of resources in the list
     */
    private fun convertYearToResourceCountIntoYearToPercentage(
        yearToResourcesCount: TreeMap<String, Int>,
        totalNumberOfResources: Int
    ): TreeMap<String, Float> {
        var previousResources = 0
        val yearToAggregationPercentage = TreeMap<String, Float>(Collections.reverseOrder())
        yearToResourcesCount.forEach { (year, resourcesInYear) ->
            val aggregation = previousResources + resourcesInYear

            // Aggregation, i.e. the amount of elements printed in the screen from the start of the list
            // until we reach this year, divided by the amount of elements in the list
            yearToAggregationPercentage[year] = aggregation.toFloat() / totalNumberOfResources
            previousResources += resourcesInYear
        }
        return yearToAggregationPercentage
    }
}
