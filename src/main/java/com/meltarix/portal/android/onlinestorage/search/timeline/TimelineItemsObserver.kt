/*
 * Pushes each new timeline list into the fragment's adapter, then updates monitoring counters,
 * restores the scroll position and adds a crash breadcrumb for large lists.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.Observer
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem

internal class TimelineItemsObserver(
    private val viewModel: TimelineScreenModel,
    private val fragment: TimelineFragment
) : Observer<List<TimelineItem>> {

    override fun onChanged(timelineItems: List<TimelineItem>) {
        // After a preview load has finished, the list is submitted as append-only; otherwise the
        // current scroll position is saved into previousScrollPosition before the full submit.
        if (viewModel.loadingState.value is LoadingState.DONE_PREVIEW) {
            fragment.adapterTimeline.submitListWhichHasAppendedElementsOnly(timelineItems)
        } else {
            fragment.previousScrollPosition = fragment.scrollPosition
            fragment.adapterTimeline.submitList(timelineItems)
        }

        with(fragment.timelineMonitoringRawData) {
            // Every emission counts as one loaded page, and the total photo count is set to the
            // list size.
            numberOfPagesLoaded++
            setTotalNumberOfPhotos(timelineItems.size)
        }

        fragment.scrollListToRestoredPosition()

        // Lists of 901 or more items add a breadcrumb tagged "timeline" to CrashInfo.
        if (timelineItems.size > 900) {
            GenericBreadcrumb("Loading timeline with size: ${timelineItems.size}", TAG_TIMELINE).also(CrashInfo::addBreadcrumb)
        }
    }

    companion object {
        private const val TAG_TIMELINE = "timeline"
    }
}
