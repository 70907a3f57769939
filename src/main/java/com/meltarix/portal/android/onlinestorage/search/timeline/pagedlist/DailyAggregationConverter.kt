package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

/**
 * Normalizes Map<Date, Int> to Resources organized in a structure similar to a linked list<Page<Resource>>, containing
 * different types of data: [TimelineItem.Section], [TimelineItem.Resource] and [TimelineItem.Placeholder].
 * It also provides functions to convert the dailyAggregation to [LegendState]
 */
class DailyAggregationConverter @Inject constructor() {

    /**
     * Each page holds at most pageSize placeholders, while sections are not counted. With pageSize
     * 3 and days A=2, B=2 the pages are [SecA, P, P, SecB, P] and [P]. The order of the map
     * decides the order of the sections.
     */
    fun transformToPages(dailyAggregation: Map<Date, Int>, pageSize: Int): ArrayList<List<TimelineItem>> {
        val pages = arrayListOf<List<TimelineItem>>()
        var currentPage = arrayListOf<TimelineItem>()
        var numberOfResourcesOnPage = 0

        dailyAggregation.forEach { (date, resourcesCount) ->

            // When the page is full, it is inserted in the global pages list
            if (pageSize == numberOfResourcesOnPage) {
                pages.add(currentPage)
                numberOfResourcesOnPage = 0
                currentPage = ArrayList()
            }

            // For each date, a section is added into the current page
            currentPage.add(TimelineItem.Section(date.time))

            // For each section containing resources, "resourceCount" Placeholders will be added.
            // The page can't exceed pageSize resources, so the new Placeholders are added into new pages
            for (i in 0 until resourcesCount) {
                // When a day overflows, its remaining placeholders move to the next page with no
                // repeated section, so that page begins in the middle of the day.
                if (numberOfResourcesOnPage < pageSize) {
                    currentPage.add(TimelineItem.Placeholder(date.time))
                    numberOfResourcesOnPage++
                } else {
                    pages.add(currentPage)
                    currentPage = ArrayList<TimelineItem>().apply {
                        add(TimelineItem.Placeholder(date.time))
                    }
                    numberOfResourcesOnPage = 1
                }
            }
        }

        // Add last uncompleted page to the list
        if (numberOfResourcesOnPage > 0) {
            pages.add(currentPage)
        }

        return pages
    }

    /**
     * @param startPosition the position of the first resource of the current page
     */
    fun addSectionsToCurrentPageWithResources(
        dailyAggregation: Map<Date, Int>,
        resources: List<Resource>,
        startPosition: Int
    ): List<TimelineItem> {
        return addSectionsToCurrentPageWithTimelineItems(
            dailyAggregation,
            resources.map { TimelineItem.Resource(it.toResourceLight()) },
            startPosition
        )
    }

    /**
     * This rebuilds a single page from the flat resource position startPosition and must follow
     * the same map order as transformToPages. A section is added only when a day begins on this
     * page.
     */
    fun addSectionsToCurrentPageWithTimelineItems(
        dailyAggregation: Map<Date, Int>,
        resources: List<TimelineItem>,
        startPosition: Int
    ): List<TimelineItem> {
        // With no resources the page is empty, and no section is added either.
        if (resources.isEmpty()) return emptyList()

        val currentPageData = ArrayList<TimelineItem>()

        var sectionStartPosition = 0
        var resourceIndex = 0

        // iterate over days
        divider@ for ((sectionDate, numberOfResources) in dailyAggregation) {
            // skip the days lying completely before the start position
            if (sectionStartPosition <= startPosition - numberOfResources) {
                sectionStartPosition += numberOfResources
                continue
            }

            // This branch applies only to the first day reached. If the page starts inside that
            // day, only the remaining count is added: with a day of 4 at position 3 and
            // startPosition 5, 4 - (5 - 3) = 2 items.
            if (currentPageData.size == 0 && sectionStartPosition != startPosition) {
                // the page starts inside this day, so no section is added
                val placeholderCount = numberOfResources - (startPosition - sectionStartPosition)

                // Add placeholders to the list
                for (currentIndex in 1..placeholderCount) {
                    if (resourceIndex >= resources.size) return currentPageData
                    currentPageData.add(resources[resourceIndex++])
                }
                sectionStartPosition = startPosition
            } else {
                if (resourceIndex != resources.size) {
                    // Add section
                    currentPageData.add(TimelineItem.Section(sectionDate.time))

                    // Add placeholders to the list
                    for (currentIndex in 1..numberOfResources) {
                        if (resourceIndex >= resources.size) break@divider

                        currentPageData.add(resources[resourceIndex++])
                    }
                } else {
                    // currentData is already complete
                    break@divider
                }
            }
        }

        return currentPageData
    }

    /**
     * Days are sorted newest first and summed per year. Each year then gets the cumulative
     * fraction of all resources that come before it. With 2024=6, 2023=4, the results are 2024 →
     * 0.0 and 2023 → 0.6.
     */
    fun transformToLegendState(dailyAggregation: Map<Date, Int>): LegendState {
        // convert to LegendState
        val dayTimestampToResourceCountReversed = TreeMap<Date, Int>(reverseOrder())
        dayTimestampToResourceCountReversed.putAll(dailyAggregation)
        val yearToResourceCount =
            convertDayToResourceCountIntoYearIntoResourceCount(dayTimestampToResourceCountReversed)
        // If the total is zero, the division below gives NaN for every year.
        val totalNumberOfResources = yearToResourceCount.values.sum()
        val yearToResourceCountShiftedValue = moveValueOfAllKeysByOne(yearToResourceCount)
        val yearToLegendPercentage = convertYearToResourceCountIntoYearToPercentage(
            yearToResourceCountShiftedValue, totalNumberOfResources
        )
        return LegendState(yearToLegendPercentage)
    }

    private fun convertYearToResourceCountIntoYearToPercentage(
        yearToResourcesCount: TreeMap<String, Int>,
        totalNumberOfResources: Int
    ): TreeMap<String, Float> {
        val yearToLegendPercentage = TreeMap<String, Float>(reverseOrder())
        var numberOfResourcesPassed = 0
        yearToResourcesCount.forEach { yearAndNumberOfResourcesPair ->
            yearToLegendPercentage[yearAndNumberOfResourcesPair.key] =
                (numberOfResourcesPassed + yearAndNumberOfResourcesPair.value).toFloat() / totalNumberOfResources
            numberOfResourcesPassed += yearAndNumberOfResourcesPair.value
        }
        return yearToLegendPercentage
    }

    /**
     * The year is taken from the default time zone of SimpleDateFormat, so a day near midnight can
     * fall into a neighbouring year.
     */
    private fun convertDayToResourceCountIntoYearIntoResourceCount(
        dailyAggregation: Map<Date, Int>
    ): TreeMap<String, Int> {
        val dateFormat = SimpleDateFormat("yyyy", Locale.US)
        val yearToResourceCountDecreasing = TreeMap<String, Int>(reverseOrder())

        dailyAggregation.forEach { (date, resourcesCount) ->
            val year = dateFormat.format(date)
            val count = yearToResourceCountDecreasing[year] ?: 0
            yearToResourceCountDecreasing[year] = count + resourcesCount
        }
        return yearToResourceCountDecreasing
    }

    /**
     * Each year takes the count of the year before it in descending order, which is the next newer
     * year. The newest year gets 0.
     */
    private fun moveValueOfAllKeysByOne(
        yearToResourcesCount: TreeMap<String, Int>
    ): TreeMap<String, Int> {
        val yearToResourceCountShiftedValue = TreeMap<String, Int>(reverseOrder())

        var previousYear: String? = null

        yearToResourcesCount.forEach { currentYearToResourcesCountEntry ->
            val currentYear = currentYearToResourcesCountEntry.key

            if (previousYear != null) {
                val numberOfResourcesFromPreviousYear = yearToResourcesCount[previousYear]!!
                yearToResourceCountShiftedValue[currentYear] = numberOfResourcesFromPreviousYear
            } else {
                yearToResourceCountShiftedValue[currentYear] = 0
            }

            previousYear = currentYear
        }
        return yearToResourceCountShiftedValue
    }
}
