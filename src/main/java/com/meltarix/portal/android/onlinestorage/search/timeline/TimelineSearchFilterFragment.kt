/*
 * Shows a filter panel that slides down over a dimmed background, where the user picks photos or
 * videos and a from/to year range for a timeline search. onCreate builds the view model.
 * onViewCreated then finds the views, sets the starting visibility from the arguments, wires the
 * listeners and observes LiveData, and only then initializes the view model with saved state and
 * any parameters passed to newInstance. Each new year list rebuilds both spinner adapters and
 * reapplies the current years. Each parameter update moves the spinners and sets the selected
 * state of the two media buttons. Panel visibility is saved separately from the view model's state
 * and restored in onViewStateRestored.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchMediaType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import javax.inject.Inject

class TimelineSearchFilterFragment : Fragment() {

    /**
     * Its visibility is what decides whether the panel counts as shown, both in toggleVisibility
     * and in the saved state.
     */
    internal lateinit var timelineSearchContainer: View

    private lateinit var timelineSearchBackground: View
    private lateinit var timelineSearchView: View

    private lateinit var buttonPhotos: Button
    private lateinit var buttonVideos: Button

    private lateinit var spinnerFrom: Spinner
    private lateinit var spinnerTo: Spinner

    private lateinit var viewModel: TimelineSearchFilterViewModel

    @Inject
    internal lateinit var timelineSearchResultsViewModelFactory: TimelineSearchFilterViewModelFactory

    @Inject
    internal lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ComponentProvider.getApplicationComponent().inject(this)

        // The injected factory builds the view model, scoped to this fragment.
        viewModel = ViewModelProviders.of(this, timelineSearchResultsViewModelFactory).get(TimelineSearchFilterViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cloud_timeline_search_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI(view)
        val arguments = arguments
        // If there are no arguments at all, the panel starts visible. newInstance always writes
        // this key, so arguments made there decide it explicitly.
        prepareVisibility(arguments?.getBoolean(KEY_VISIBLE_BY_DEFAULT) ?: true)
        setupListeners()
        // Observers are registered before initialize, so values the view model publishes while
        // initializing reach the views.
        observeLiveData()
        viewModel.initialize(savedInstanceState, arguments?.getParcelable<TimelineSearchParams>(KEY_EXTERNALY_SUPPLIED_SEARCH_PARAMS))
    }

    private fun observeLiveData() {
        viewModel.yearRangeLiveData.observe(viewLifecycleOwner) { years ->
            setUpSpinnerData(spinnerFrom, years)
            setUpSpinnerData(spinnerTo, years)
            // Assigning new adapters drops the old selection, so the current parameter years are
            // read back from the view model and reapplied.
            setFromYearSelection(viewModel.timelineSearchParamsLiveData.value?.fromYear)
            setToYearSelection(viewModel.timelineSearchParamsLiveData.value?.toYear)
        }

        viewModel.timelineSearchParamsLiveData.observe(viewLifecycleOwner) {
            setFromYearSelection(it.fromYear)
            setToYearSelection(it.toYear)
            updateButtonsUIState(it.mType)
        }
    }

    private fun setFromYearSelection(fromYear: Int?) {
        fromYear?.let {
            // Before any year list has arrived the adapter is null and nothing is selected; the
            // year observer reapplies the year once the list comes in.
            val spinnerAdapter = spinnerFrom.adapter as? ArrayAdapter<Int> ?: return
            val spinnerPosition = spinnerAdapter.getPosition(it)
            spinnerFrom.setSelection(spinnerPosition)
        }
    }

    private fun setToYearSelection(toYear: Int?) {
        if (toYear != null) {
            val spinnerAdapter = spinnerTo.adapter as? ArrayAdapter<Int> ?: return
            val spinnerPosition = spinnerAdapter.getPosition(toYear)
            spinnerTo.setSelection(spinnerPosition)
        } else {
            // A null toYear selects the last entry. For example, with six years in the list, count
            // is 6 and index 5 is selected.
            if (spinnerTo.count > 0) {
                spinnerTo.setSelection(spinnerTo.count - 1)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This can run before onViewCreated has assigned the container, hence the isInitialized
        // check.
        if (::timelineSearchContainer.isInitialized) {
            outState.putBoolean(KEY_SEARCH_VISIBLE, timelineSearchContainer.visibility == View.VISIBLE)
        }
        viewModel.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // This runs after onViewCreated, so a saved visibility overrides the argument default.
            // A missing key reads as false, which means hidden.
            prepareVisibility(it.getBoolean(KEY_SEARCH_VISIBLE))
        }
        super.onViewStateRestored(savedInstanceState)
    }

    private fun prepareVisibility(visible: Boolean) {
        timelineSearchContainer.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        timelineSearchBackground.alpha = if (visible) 1f else 0f

        // The translation is posted because the view's height is only known after layout. A hidden
        // panel 300 px tall ends at translationY -300, just above its resting place.
        timelineSearchView.post {
            timelineSearchView.translationY = if (visible) 0f else -timelineSearchView.height.toFloat()
        }
    }

    private fun initUI(view: View) {
        timelineSearchContainer = view.findViewById(R.id.timeline_search_container_layout)
        timelineSearchBackground = view.findViewById(R.id.timeline_search_background)
        timelineSearchView = view.findViewById(R.id.timeline_search_view)
        buttonPhotos = view.findViewById(R.id.button_photos)
        buttonVideos = view.findViewById(R.id.button_videos)
        spinnerFrom = view.findViewById(R.id.spinner_year_from)
        spinnerTo = view.findViewById(R.id.spinner_year_to)
    }

    private fun setUpSpinnerData(spinner: Spinner, arraySpinner: ArrayList<Int>) {
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, arraySpinner)
    }

    private fun setupListeners() {
        timelineSearchBackground.setOnClickListener {
            toggleVisibility()
        }

        // This swallows taps inside the panel so they don't fall through to the background, whose
        // click closes the panel.
        timelineSearchView.setOnClickListener {
            // Consume the click event
        }

        // Each media button tracks the click and asks the view model to toggle; the selected look
        // comes back only through the params observer.
        buttonPhotos.setOnClickListener {
            tracker.callTracker(TrackerSection.TIMELINE_FILTER_PHOTO_CLICKED)
            viewModel.togglePhotos()
        }

        buttonVideos.setOnClickListener {
            tracker.callTracker(TrackerSection.TIMELINE_FILTER_VIDEO_CLICKED)
            viewModel.toggleVideos()
        }

        spinnerFrom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The selected item is boxed Int data from the year list, so the cast matches the
                // adapter's contents.
                viewModel.fromYearSelected(spinnerFrom.selectedItem as Int)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }

        spinnerTo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.toYearSelected(spinnerTo.selectedItem as Int)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }
        }
    }

    /**
     * Hiding fades the background to 0 and slides the panel up by its height over 200 ms. Showing
     * makes the container visible first so the animations can be seen.
     */
    fun toggleVisibility() {
        if (timelineSearchContainer.visibility == View.VISIBLE) {
            timelineSearchBackground
                    .animate()
                    .setDuration(200)
                    .alpha(0f)

            timelineSearchView
                    .animate()
                    .translationY(-timelineSearchView.height.toFloat())
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            timelineSearchContainer.visibility = View.GONE
                        }
                    })
        } else {
            // A panel hidden by prepareVisibility is INVISIBLE rather than GONE; both fail the
            // VISIBLE check above, so both take this branch.
            timelineSearchContainer.visibility = View.VISIBLE

            timelineSearchBackground
                    .animate()
                    .setDuration(200)
                    .alpha(1f)

            timelineSearchView
                    .animate()
                    .translationYBy(-timelineSearchView.height.toFloat())
                    .translationY(0f)
                    .setDuration(200)
                    .setListener(null)
        }
    }

    private fun updateButtonsUIState(type: SearchMediaType?) {
        // A null type leaves both buttons unselected.
        buttonPhotos.isSelected = type == SearchMediaType.PHOTOS
        buttonVideos.isSelected = type == SearchMediaType.VIDEOS
    }

    companion object {

        const val TAG = "TimelineSearchDialogFragment"
        private const val KEY_VISIBLE_BY_DEFAULT = "KEY_VISIBLE_BY_DEFAULT"
        private const val KEY_EXTERNALY_SUPPLIED_SEARCH_PARAMS = "KEY_EXTERNALY_SUPPLIED_SEARCH_PARAMS"
        private const val KEY_SEARCH_VISIBLE = "KEY_SEARCH_VISIBLE"

        /**
         * searchParams is stored only when non-null, and onViewCreated then passes null to the
         * view model; visibleByDefault is always stored.
         */
        fun newInstance(searchParams: TimelineSearchParams? = null, visibleByDefault: Boolean): TimelineSearchFilterFragment {
            val fragment = TimelineSearchFilterFragment()
            val args = Bundle()
            if (searchParams != null) {
                args.putParcelable(KEY_EXTERNALY_SUPPLIED_SEARCH_PARAMS, searchParams)
            }
            args.putBoolean(KEY_VISIBLE_BY_DEFAULT, visibleByDefault)
            fragment.arguments = args
            return fragment
        }
    }
}
