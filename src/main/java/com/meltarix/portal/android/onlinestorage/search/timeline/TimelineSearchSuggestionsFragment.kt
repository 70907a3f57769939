/*
 * Shows location search suggestions for the photo timeline and turns a chosen suggestion or
 * submitted query into a timeline search. Typing in the action bar search view goes to the view
 * model, which publishes suggestions, loading state, errors and search requests through LiveData
 * that this fragment renders or acts on. onCreateView sets things up in a fixed order: it creates
 * and initializes the view model, restores the saved phrase, attaches the adapter, subscribes the
 * observers and finally hooks up the search view. The current search phrase is held by the view
 * model, written to the saved instance state and searched again on each resume.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GeoLocationType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchMediaType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.search.ActionbarSearchViewSetup
import com.meltarix.portal.android.onlinestorage.search.timeline.search.Suggestion
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionType
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsAdapter
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import timber.log.Timber
import javax.inject.Inject

class TimelineSearchSuggestionsFragment : Fragment(), SearchView.OnQueryTextListener {

    private lateinit var viewModel: TimelineSearchSuggestionsViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter belongs to the fragment instance rather than to one view, so it outlives view
     * recreation; initList sets its listener again each time a view is built.
     */
    private var adapter = SuggestionsAdapter()

    @Inject
    internal lateinit var suggestionsViewModelFactory: TimelineSearchSuggestionsViewModelFactory

    @Inject
    internal lateinit var tracker: Tracker

    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    companion object {
        const val TAG = "TimelineSearchSuggestionsFragment"
        private const val SEARCH_PHRASE_KEY = "SEARCH_PHRASE_KEY"
        /**
         * Only the keys are read in this file: toTimelineSearchParams uses them to decide whether
         * a suggestion type is a location type that searches by ids.
         */
        val SUGGESTION_TYPE_TO_LOCATION_TYPE = mapOf(
            SuggestionType.COUNTRY_NAME to GeoLocationType.COUNTRY,
            SuggestionType.CITY_NAME to GeoLocationType.CITY,
            SuggestionType.SUBURB_NAME to GeoLocationType.SUBURB,
            SuggestionType.STREET_NAME to GeoLocationType.STREET,
            SuggestionType.STATE_NAME to GeoLocationType.STATE
        )

        fun newInstance() = TimelineSearchSuggestionsFragment().apply {
            // An empty Bundle gives the fragment non-null arguments even though it reads none.
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onCreateView reads suggestionsViewModelFactory;
        // touching a lateinit field before this throws.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(
            R.layout.cloud_fragment_timeline_search, container, false
        )

        recyclerView = view.findViewById(R.id.rv)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        // Pull-to-refresh is turned off, so the layout only shows the spinner that
        // showLoadingLiveData and errorLiveData drive.
        swipeRefreshLayout.isEnabled = false

        // The view model is scoped to this fragment, so it and its searchPhrase survive
        // configuration changes.
        viewModel = ViewModelProviders.of(
            this,
            suggestionsViewModelFactory
        ).get(TimelineSearchSuggestionsViewModel::class.java)

        viewModel.initialize()
        // Restoring after initialize makes the saved phrase the last value written to
        // searchPhrase.
        restoreState(savedInstanceState)
        initList()
        initializeLiveData()
        initSearchView()

        return view
    }

    private fun initializeLiveData() {
        viewModel.run {

            // All observers are tied to viewLifecycleOwner, so they are removed with the view and
            // not added twice when the view is rebuilt.
            suggestionsLiveData.observe(viewLifecycleOwner, Observer(adapter::setList))

            errorLiveData.observe(viewLifecycleOwner, object : Observer<Throwable> {
                override fun onChanged(e: Throwable) {
                    // The spinner is stopped before the error is handled, so it does not keep
                    // running after a failed load.
                    swipeRefreshLayout.isRefreshing = false
                    exceptionHelper.handleException(
                        requireActivity(),
                        requireView(),
                        e,
                        childFragmentManager,
                        false
                    )
                }
            })

            showLoadingLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(b: Boolean) {
                    swipeRefreshLayout.isRefreshing = b
                }
            })

            // This path serves queries submitted as text; opening the results depends on the
            // emitted params having geoSearchByText set, because the title is read from it with
            // !!.
            showSearchResultLiveData.observe(viewLifecycleOwner, object : Observer<TimelineSearchParams> {
                override fun onChanged(params: TimelineSearchParams) {
                    TimelineSearchResultsActivity.startActivity(
                        requireContext(),
                        params,
                        title = params.geoSearchByText!!
                    )
                }
            })
        }
    }

    private fun initSearchView() {
        ActionbarSearchViewSetup.setupSearchView(
            requireActivity(),
            this,
            resources.getString(R.string.cloud_timeline_location_search_hint)
        )
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        viewModel.onQuerySubmitted(query)
        // Returning false leaves the SearchView's default submit handling in place.
        return false
    }

    override fun onQueryTextChange(searchText: String): Boolean {
        // Each text change, including clearing the field, starts a new suggestion search.
        viewModel.searchSuggestions(searchText)
        return false
    }

    private fun initList() {
        adapter.adapterListener = object : SuggestionsAdapter.AdapterListener {
            override fun onSelected(suggestion: Suggestion) {
                // A selection is tracked and reported to the view model, then the results screen
                // opens straight away instead of going through showSearchResultLiveData.
                tracker.callTracker(TrackerSection.TIMELINE_SEARCH_HITS_CLICKED)
                viewModel.onQuerySelected(suggestion)
                TimelineSearchResultsActivity.startActivity(
                    requireContext(),
                    suggestion.toTimelineSearchParams(),
                    showSearchParamsDialog = suggestion.shouldShowSearchParams(),
                    title = suggestion.displayName
                )
            }

            override fun onDelete(suggestion: Suggestion) {
                Timber.d("Going to delete: ${suggestion.displayName}")
                viewModel.onRemoveFromHistory(suggestion)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    @VisibleForTesting
    fun Suggestion.toTimelineSearchParams(): TimelineSearchParams {
        return when {
            type == SuggestionType.ALL_PHOTOS -> TimelineSearchParams(SearchMediaType.PHOTOS)
            type == SuggestionType.ALL_VIDEOS -> TimelineSearchParams(SearchMediaType.VIDEOS)
            type == SuggestionType.ALL -> TimelineSearchParams(SearchMediaType.ALL)
            type == SuggestionType.TEXT_SEARCH -> TimelineSearchParams(geoSearchByText = displayName)
            type == SuggestionType.GEO_MIXED || SUGGESTION_TYPE_TO_LOCATION_TYPE.containsKey(type) -> TimelineSearchParams(geoSearchByIds = this.geoSearchByIds)
            else -> {
                CrashInfo.submitHandledCrash(RuntimeException("Unknown type for conversion: $type"))
                TimelineSearchParams(SearchMediaType.ALL)
            }
        }
    }

    /**
     * Only the ALL suggestion opens the results with the search parameters dialog shown.
     */
    private fun Suggestion.shouldShowSearchParams() = when (type) {
        SuggestionType.ALL -> true
        else -> false
    }

    override fun onResume() {
        super.onResume()
        // Runs the search again for the stored phrase whenever the fragment comes to the
        // foreground, including the first resume after creation.
        viewModel.searchSuggestions(viewModel.searchPhrase)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            if (containsKey(SEARCH_PHRASE_KEY)) {
                // The default turns a null phrase that was saved explicitly into an empty string,
                // because getString returns the default for a missing key or a null value.
                viewModel.searchPhrase = getString(SEARCH_PHRASE_KEY, "")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The phrase comes from the view model, which holds it for the fragment.
        outState.putString(SEARCH_PHRASE_KEY, viewModel.searchPhrase)
        super.onSaveInstanceState(outState)
    }
}
