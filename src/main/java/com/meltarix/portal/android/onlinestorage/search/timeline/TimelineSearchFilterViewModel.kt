/*
 * Holds the timeline search filter state (the available year range and the current search params)
 * and sends every change of the params to the event bus. initialize must run first. It registers a
 * forever-observer that forwards each params value to the bus. It then either restores the years
 * and params from a saved Bundle or derives defaults from the store's min and max dates on the IO
 * dispatcher. The year and media-type handlers copy the current params and post the result, which
 * reaches the bus through that observer. onSaveInstanceState writes both values back under the
 * companion keys.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchMediaType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.RoomTimelineStore
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimelineSearchFilterViewModel(
    private val roomTimelineStore: RoomTimelineStore,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val tracker: Tracker,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
) : ViewModel() {

    private val timelineSearchParams = MutableLiveData<TimelineSearchParams>()
    val timelineSearchParamsLiveData: LiveData<TimelineSearchParams> = timelineSearchParams

    private val yearRange = MutableLiveData<ArrayList<Int>>()
    val yearRangeLiveData: LiveData<ArrayList<Int>> = yearRange

    /**
     * Guards initialize so the observer is registered and the defaults are loaded only once per
     * ViewModel instance.
     */
    private var initialized = false

    fun initialize(savedInstanceState: Bundle?, timelineSearchParams: TimelineSearchParams?) {

        if (!initialized) {
            initialized = true

            // observeForever has no lifecycle owner, so this observer stays attached for the
            // ViewModel's lifetime and forwards every value, restored ones included.
            this.timelineSearchParams.observeForever {
                timelineSearchEventBus.post(it)
            }

            // The saved year range decides whether to restore; the params are then read from the
            // same Bundle under their own key.
            if (savedInstanceState?.getIntegerArrayList(STATE_YEAR_RANGE) != null) {
                this.yearRange.value =
                    savedInstanceState.getIntegerArrayList(STATE_YEAR_RANGE)
                this.timelineSearchParams.value =
                    savedInstanceState.getParcelable(STATE_SEARCH_PARAMS)
            } else {
                initDefaultSearchParams(timelineSearchParams)
            }
        }
    }

    /**
     * Example: a min date in 2015 and a max date in 2018 give the range [2015, 2016, 2017, 2018].
     * Params with both years null become fromYear 2015 and toYear 2018. A caller's fromYear of
     * 2016 is kept, and only toYear is filled with 2018.
     */
    private fun initDefaultSearchParams(timelineSearchParams: TimelineSearchParams?): Job =
        viewModelScope.launch {
            // The store reads run off the main thread, so the results are published with postValue
            // rather than by setting value.
            withContext(ioDispatcher) {
                val maxDate = GregorianCalendar.getInstance().apply {
                    timeInMillis = roomTimelineStore.getMaxDate()
                }
                val maxYear = maxDate.get(Calendar.YEAR)

                val minDate = GregorianCalendar.getInstance().apply {
                    timeInMillis = roomTimelineStore.getMinDate()
                }
                val minYear = minDate.get(GregorianCalendar.YEAR)

                val range = ArrayList<Int>()
                for (i in minYear..maxYear) {
                    range.add(i)
                }

                var searchParamsWithYears = timelineSearchParams ?: TimelineSearchParams()

                if (searchParamsWithYears.toYear == null && searchParamsWithYears.fromYear == null) {
                    searchParamsWithYears = searchParamsWithYears.copy(
                        fromYear = minYear,
                        toYear = maxYear
                    )
                }
                // Each missing bound is filled on its own, so a bound the caller set survives.
                if (searchParamsWithYears.fromYear == null) {
                    searchParamsWithYears = searchParamsWithYears.copy(
                        fromYear = minYear
                    )
                }

                if (searchParamsWithYears.toYear == null) {
                    searchParamsWithYears = searchParamsWithYears.copy(
                        toYear = maxYear
                    )
                }

                if (!timelineSearchParams?.geoSearchByText.isNullOrBlank() &&
                    searchParamsWithYears.geoSearchByText == null
                ) {

                    searchParamsWithYears = searchParamsWithYears.copy(
                        geoSearchByText = timelineSearchParams?.geoSearchByText
                    )
                }

                if (null != timelineSearchParams?.geoSearchByIds) {
                    searchParamsWithYears = searchParamsWithYears.copy(
                        geoSearchByIds = timelineSearchParams.geoSearchByIds
                    )
                }

                yearRange.postValue(range)
                this@TimelineSearchFilterViewModel
                    .timelineSearchParams.postValue(searchParamsWithYears)
            }
        }

    /**
     * A new to-year is applied when it differs from the current one or none is set. Tracking fires
     * only when a previous to-year existed. fromYear is read with !!, so the params must already
     * hold one, which holds once the defaults or the restored params are in place.
     */
    fun toYearSelected(newToYear: Int) {
        if (timelineSearchParams.value?.toYear == null || newToYear != timelineSearchParams.value?.toYear) {
            if (timelineSearchParams.value?.toYear != null) {
                tracker.callTracker(TrackerSection.TIMELINE_FILTER_TO_CLICKED)
            }
            onTimeRangeChanged(timelineSearchParams.value?.fromYear!!, newToYear)
        }
    }

    /**
     * Mirrors toYearSelected for the lower bound; toYear must already be set because of the !!.
     */
    fun fromYearSelected(newFromYear: Int) {
        if (timelineSearchParams.value?.fromYear == null || newFromYear != timelineSearchParams.value?.fromYear) {
            if (timelineSearchParams.value?.fromYear != null) {
                tracker.callTracker(TrackerSection.TIMELINE_FILTER_FROM_CLICKED)
            }
            onTimeRangeChanged(newFromYear, timelineSearchParams.value?.toYear!!)
        }
    }

    /**
     * When the params are still null, the safe-call copy yields null and null is posted.
     */
    private fun onTimeRangeChanged(newFromYear: Int, newToYear: Int) {
        val newSearchParams =
            timelineSearchParams.value?.copy(fromYear = newFromYear, toYear = newToYear)
        timelineSearchParams.postValue(newSearchParams)
    }

    fun toggleVideos() {
        toggleSearchMediaType(SearchMediaType.VIDEOS)
    }

    fun togglePhotos() {
        toggleSearchMediaType(SearchMediaType.PHOTOS)
    }

    /**
     * Choosing the active type again resets the filter to ALL. For example, with mType PHOTOS,
     * togglePhotos gives ALL and toggleVideos gives VIDEOS.
     */
    private fun toggleSearchMediaType(searchMediaType: SearchMediaType) {
        val type = if (searchMediaType == timelineSearchParams.value?.mType) {
            SearchMediaType.ALL
        } else {
            searchMediaType
        }

        val newSearchParams = timelineSearchParams.value?.copy(mType = type)
        timelineSearchParams.postValue(newSearchParams)
    }

    /**
     * The year range key written here is the one initialize checks to decide whether to restore.
     */
    fun onSaveInstanceState(outState: Bundle) {
        outState.putIntegerArrayList(STATE_YEAR_RANGE, yearRange.value)
        outState.putParcelable(STATE_SEARCH_PARAMS, timelineSearchParams.value)
    }

    /**
     * Cancelling the scope stops a default load still in flight from posting after the ViewModel
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    companion object {
        const val STATE_YEAR_RANGE = "STATE_YEAR_RANGE"
        const val STATE_SEARCH_PARAMS = "STATE_SEARCH_PARAMS"
    }
}
