/*
 * Shows the photo timeline as a paged grid, either the regular timeline or a search result list,
 * and turns user actions on it into view-model calls and started activities. Setup in onCreateView
 * has a fixed order: the list, adapter, selection tracker and scrollbar first, then the action
 * mode that needs the tracker, then saved state, then the view model, then its observers. From
 * there the view model's LiveData streams drive what is shown: loading state, paged items, errors,
 * legend and PCL messages, plus one-shot navigation to copy, move, rename, share, search and file
 * viewing. Selection state, scroll position, orientation and monitoring counters are saved across
 * recreation through the instance-state bundle. Saved orientation also decides whether onStart
 * reloads the list and whether a PCL message is shown as a fresh resume.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.futuremind.recyclerviewfastscroll.FastScroller
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.ui.PCLActionExecutorProvider
import com.meltarix.android.pcl.ui.PCLItemView
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener
import com.meltarix.portal.android.onlinestorage.fragment.OptionsMenuGuardian
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode
import com.meltarix.portal.android.onlinestorage.glide.FastScrollRecyclerViewPreloader
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.glide.OkHttpGlideModule
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoringRawData
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineType.TIMELINE_REGULAR
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineType.TIMELINE_SEARCH
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderDrawableLoader
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendOverlayView
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemKeyProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineSelectionTracker
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlightOverlay
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.HostHelper
import com.meltarix.portal.android.onlinestorage.utils.IntentResolver
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import com.meltarix.portal.android.onlinestorage.utils.getOrDefault
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView
import com.meltarix.portal.android.onlinestorage.widget.scrollbar.CustomScrollerViewProvider
import com.meltarix.portal.android.onlinestorage.widget.scrollbar.OnGrabListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import com.meltarix.portal.util.ColoredSnackbar
import java.util.ArrayList
import javax.inject.Inject

/**
 * Hosts the photo timeline grid, either the regular timeline or a search result list, chosen by
 * the timeline type argument. Selection, the action mode, the floating buttons and the scrollbar
 * legend are all driven from here, while loading and navigation events come from the view model.
 * The cloud tab's stable photo timeline is this screen on its own view model (the open members).
 */
open class TimelineFragment : Fragment(), FilesActionMode.Callback, FilesActionMode.Action,
    HostTabSelectionListener, PCLActionExecutorProvider, Tagable, TimelineSearchSpotlightOverlay.Callback {

    @Inject internal lateinit var hostApi: HostApi
    @Inject internal lateinit var pclDisplayer: PclDisplayer
    @Inject internal lateinit var tracker: Tracker
    @Inject internal lateinit var exceptionHelper: ExceptionHelper
    @Inject internal lateinit var cloudSnackbar: CloudSnackbar
    @Inject internal lateinit var fileHandler: FileHandler
    @Inject internal lateinit var systemPermission: SystemPermission
    @Inject internal lateinit var onlineStoragePclActionExecutor: OnlineStoragePclActionExecutor
    @Inject internal lateinit var devicePerformanceIndicator: DevicePerformanceIndicator
    @Inject internal lateinit var timelineMonitoring: TimelineMonitoring
    @Inject internal lateinit var autoUploadUiState: AutoUploadUiState
    @Inject internal lateinit var onlineStorageAccountManager: OnlineStorageAccountManager
    @Inject internal lateinit var timelineViewModelFactoryWrapper: TimelineViewModelFactoryWrapper

    /**
     * Stays null when the attached context does not implement HostActivityApi; every host call
     * below goes through ?.let or ?.apply and is then skipped.
     */
    private var hostActivityApi: HostActivityApi? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshView: SwipeRefreshLayoutFixedEmptyView
    private lateinit var emptyStateViewManager: EmptyStateViewManager
    private lateinit var scrollbar: FastScroller
    private lateinit var scrollbarLegendOverlay: LegendOverlayView
    private lateinit var pclItemView: PCLItemView
    private lateinit var fragmentRoot: CoordinatorLayout
    private lateinit var fabTimelineShare: FloatingActionButton
    private lateinit var fabTimelineUpload: FloatingActionButton
    /**
     * Built in onCreateView after initializeList, because it needs selectionTracker and this
     * fragment as both callback and action source.
     */
    private lateinit var timelineActionMode: FilesActionMode<ResourceLight>
    lateinit var adapterTimeline: TimelinePagedAdapter
    private lateinit var timelineType: TimelineType
    /**
     * Starts from the arguments in onCreate and may be replaced by the saved copy in restoreView,
     * so the value passed to the view model is the latest saved one.
     */
    private var timelineSearchParams: TimelineSearchParams? = null
    lateinit var timelineViewModel: TimelineScreenModel
    lateinit var selectionTracker: CloudSelectionTracker<ResourceLight>
    /**
     * Survives recreation through the bundle key TIMELINE_MONITORING_RAW_DATA; the fast-scroll
     * counter and the Glide request builder both write into this one object.
     */
    internal lateinit var timelineMonitoringRawData: TimelineMonitoringRawData
    /**
     * Created in onStart and disposed in onStop, so one subscription is live only while the
     * fragment is started.
     */
    private lateinit var backupStateDisposable: Disposable
    /**
     * The -1 value holds only until onCreate. After that it is the orientation recorded at the
     * last pause or save, and it is compared with the current one to tell a plain return from a
     * rotation.
     */
    private var lastKnownOrientation: Int = -1
    /**
     * scrollToTopIfNeeded reads this after each adapter diff; row 0 here means the user was at the
     * top.
     */
    internal var previousScrollPosition: ScrollPosition? = null
    /**
     * One-shot: scrollListToRestoredPosition applies it once and then clears it, so later list
     * updates do not jump back to it.
     */
    private var restoredScrollPosition: ScrollPosition? = null
    /**
     * Reset in onPause, so each visible session sends at most one scroll tracking event and at
     * most one fast-scroll tracking event.
     */
    private var scrollPixelTracked = false
    private var fastScrollPixelTracked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()

        // A missing argument falls back to the regular timeline; the !! only guards against
        // getOrDefault returning null.
        timelineType = arguments.getOrDefault(KEY_TIMELINE_TYPE, TIMELINE_REGULAR)!!

        // The search params are optional; newInstance stores them only when they are non-null.
        if (arguments != null && arguments!!.containsKey(KEY_TIMELINE_SEARCH_PARAMS)) {
            timelineSearchParams = arguments?.getParcelable<TimelineSearchParams>(KEY_TIMELINE_SEARCH_PARAMS)!!
        }

        // On first creation there is no bundle, so a new empty counter object is used; after
        // recreation the saved counters continue.
        timelineMonitoringRawData = savedInstanceState.getOrDefault(TIMELINE_MONITORING_RAW_DATA,
            TimelineMonitoringRawData())!!

        // After a rotation this is the orientation saved before the rotation, which differs from
        // the current one. isResumedWithoutOrientationChange then returns false until the next
        // onPause.
        lastKnownOrientation = savedInstanceState.getOrDefault(LAST_KNOWN_ORIENTATION,
            resources.configuration.orientation)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Lets onCreateOptionsMenu contribute items; whether they are actually added is decided
        // there.
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.cloud_fragment_timeline, container, false)
        bindView(view)
        // Upload opens the system document picker; the result comes back through onActivityResult
        // with CODE_PICK_FILE.
        fabTimelineUpload.setOnClickListener { startFileChooserIntentForUpload() }
        fabTimelineShare.setOnClickListener { quickShare() }
        // Must run before FilesActionMode is built below, because it creates selectionTracker.
        initializeList()

        emptyStateViewManager = EmptyStateViewManager(view)
        timelineActionMode = FilesActionMode(
            activity,
            selectionTracker,
            tracker,
            null,
            this,
            this
        )
        // Order matters: restoreView calls timelineActionMode.updateActionMode, so the action mode
        // must exist and be listening first.
        timelineActionMode.initializeActionModeListener()

        restoreView(savedInstanceState)

        // A null bundle marks a first entry; after recreation the view model is told it is not
        // one.
        timelineViewModel = createViewModel(savedInstanceState == null)

        // Registers observers only after the view model exists, because every observer reads
        // timelineViewModel.
        observeViewModel()

        return view
    }

    protected open fun inject() = ComponentProvider.getApplicationComponent().inject(this)

    /**
     * The factory depends on timelineType, so regular and search timelines get differently
     * configured view models within this fragment's ViewModel scope.
     */
    protected open fun createViewModel(isFirstEntry: Boolean): TimelineScreenModel {
        val viewModel = ViewModelProviders.of(this, timelineViewModelFactoryWrapper.getViewModelFactory(timelineType))
            .get(TimelineViewModel::class.java)
        viewModel.initialize(isFirstEntry, timelineType, timelineSearchParams)
        return viewModel
    }

    /** What only this fragment's view model emits: account changes and the search spotlight. */
    protected open fun observeOwnViewModel() {
        // The cast throws if createViewModel returned another TimelineScreenModel, so a subclass
        // that overrides createViewModel must override this method too.
        val viewModel = timelineViewModel as TimelineViewModel
        viewModel.accountChanged.observe(viewLifecycleOwner, AccountChangedObserver(viewModel, this))
        viewModel.searchSpotlightShow.observe(viewLifecycleOwner, object : Observer<Void> {
            override fun onChanged(nothing: Void?) {
                TimelineSearchSpotlightOverlay.show(this@TimelineFragment)
            }
        })
    }

    /**
     * Like observeOwnViewModel, this casts to TimelineViewModel and has to be overridden together
     * with createViewModel.
     */
    protected open fun maybeShowSearchSpotlight() = (timelineViewModel as TimelineViewModel).maybeShowTimelineSearchSpotlight()

    /**
     * Runs only after recreation. Selection is restored first, then the scroll target and search
     * params, and finally the action mode is refreshed so it matches the restored selection.
     */
    private fun restoreView(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            selectionTracker.onRestoreInstanceState(it)

            if (it.containsKey(KEY_SCROLL_POSITION)) {
                // Only stored here. The jump happens later in scrollListToRestoredPosition, once
                // there is content to scroll to.
                restoredScrollPosition = it.getParcelable(KEY_SCROLL_POSITION)
            }

            if (it.containsKey(KEY_TIMELINE_SEARCH_PARAMS)) {
                timelineSearchParams = it.getParcelable(KEY_TIMELINE_SEARCH_PARAMS)
            }

            timelineActionMode.updateActionMode()
        }
    }

    /**
     * Fills every view field at once. Each setup step below assumes these are already set.
     */
    private fun bindView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshView = view.findViewById(R.id.pull_refresh_list)
        fragmentRoot = view.findViewById(R.id.container_layout)
        scrollbar = view.findViewById(R.id.fastscroll)
        fabTimelineShare = view.findViewById(R.id.fab_timeline_action_share)
        fabTimelineUpload = view.findViewById(R.id.fab_timeline_action_upload)
        pclItemView = view.findViewById(R.id.pcl_item_view)
        scrollbarLegendOverlay = view.findViewById(R.id.scrollbar_overlay)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host activity that implements HostActivityApi is kept; any other activity leaves
        // the field null.
        if (context is HostActivityApi) {
            this.hostActivityApi = context
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Nothing is inflated when the guardian refuses, for example in all-in-one hosts where
        // another screen owns the menu.
        if (OptionsMenuGuardian.isAllowedToAddOptionsMenu(this, hostApi.isAllInOne())) {
            // Search results get their own menu. The regular timeline's menu includes the search
            // item handled in onOptionsItemSelected.
            inflater.inflate(if (timelineType === TIMELINE_SEARCH) R.menu.cloud_menu_timeline_search
                else R.menu.cloud_menu_timeline_default, menu)
        }
    }

    /**
     * The adapter comes before the recycler view and the selection tracker, which both take it.
     * The layout manager's span lookup reads adapterTimeline lazily, so it may be created first.
     */
    private fun initializeList() {
        setupPullToRefreshView()
        val gridLayoutManager = createGridLayoutManager()
        setupAdapter()
        setupRecyclerView(gridLayoutManager)
        setupSelectionTracker()
        setupScrollbar(gridLayoutManager)

        // Couples selection and pull-to-refresh so the two gestures do not conflict.
        SelectionSwipeRefreshCoordinator(selectionTracker, recyclerView, swipeRefreshView).coordinate()
    }

    /**
     * Items are keyed by String through TimelineItemKeyProvider, and
     * StorageStrategy.createStringStorage lets those keys be saved in and restored from the
     * bundle.
     */
    private fun setupSelectionTracker() {
        val tracker = SelectionTracker.Builder<String>(
            TAG,
            recyclerView,
            TimelineItemKeyProvider(adapterTimeline),
            SelectionItemDetailsLookup(recyclerView),
            StorageStrategy.createStringStorage()
        ).build()

        // Wraps the AndroidX tracker so the rest of the fragment works with ResourceLight
        // selections rather than raw keys.
        selectionTracker = TimelineSelectionTracker(tracker, adapterTimeline)
    }

    private fun setupRecyclerView(gridLayoutManager: GridLayoutManager) {
        // A larger view cache and no item animator keep rebinding and change animations down while
        // scrolling a dense thumbnail grid.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setItemAnimator(null)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapterTimeline
        // The Glide preloader is added before the tracking listener, so thumbnails ahead of the
        // scroll are requested on every scroll event.
        recyclerView.addOnScrollListener(getRecyclerViewPreloader())

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()

                // Skipped while the layout has no visible item, so the view model never gets
                // NO_POSITION.
                if (NO_POSITION != firstVisibleItemPosition) {
                    timelineViewModel.onListScrolled(firstVisibleItemPosition, dy)
                    maybeTrackScroll(dy)
                }
            }
        })
    }

    /**
     * Tracks only real movement: dy of 0 comes from layout passes, not user scrolling.
     */
    private fun maybeTrackScroll(scrollDelta: Int) {
        if (!scrollPixelTracked && scrollDelta != 0) {
            tracker.callTracker(TrackerSection.TIMELINE_SCROLL_USED)
            scrollPixelTracked = true
        }
    }

    private fun setupAdapter() {
        // The placeholder, thumbnail size and corner radius are passed as resource ids;
        // ListGlideRequestBuilderProvider gets them together with the device class and the
        // monitoring object.
        @DrawableRes val placeholderRes = R.drawable.cloud_shape_timeline_gray_background
        @DimenRes val thumbSizeRes = R.dimen.cloud_timeline_grid_thumb_size
        @DimenRes val radiusRes = R.dimen.cloud_timeline_grid_radius
        // Weaker devices get a different Glide request setup here and a smaller preload window in
        // getRecyclerViewPreloader.
        val highPerformingDevice = devicePerformanceIndicator.isHighPerformingDevice()

        val requestBuilderProvider =
            ListGlideRequestBuilderProvider(
                this,
                placeholderRes,
                thumbSizeRes,
                radiusRes,
                highPerformingDevice,
                timelineMonitoringRawData
            )

        val drawableLoader = ViewHolderDrawableLoader(requireContext())

        val listener = TimelineViewHolderCreator(this)

        // Only photo rows can be selected; sections and footers always report unselected.
        val selectionChecker = object : SelectionChecker<TimelineItem> {
            override fun isSelected(item: TimelineItem): Boolean {
                return item is TimelineItem.Resource && selectionTracker.isSelected(item.resource)
            }
        }

        // Tapping the cloud icon on a section status row opens the backup dialog on the child
        // fragment manager, tagged with its class name.
        val cloudClickedListener = object : TimelineSectionWithStatusViewHolder.OnCloudClickedListener {
            override fun onCloudClicked() {
                BackupDialog.newInstance().show(childFragmentManager, BackupDialog::class.java.name)
            }
        }

        adapterTimeline = TimelinePagedAdapter(
            listener,
            drawableLoader,
            requestBuilderProvider,
            selectionChecker,
            cloudClickedListener,
            timelineType
        )

        // Stable ids let RecyclerView and the selection library follow items across page loads and
        // diffs.
        adapterTimeline.setHasStableIds(true)

        // Runs after each adapter diff, so a user sitting at the top stays there when items are
        // inserted above.
        adapterTimeline.diffDoneLiveData.observe(viewLifecycleOwner, object : Observer<Void> {
            override fun onChanged(nothing: Void?) {
                scrollToTopIfNeeded()
            }
        })
    }

    private fun createGridLayoutManager(): GridLayoutManager {
        // The column count comes from a resource, so it can differ per screen configuration.
        val itemCount = resources.getInteger(R.integer.cloud_grid_span_photos)
        val gridLayoutManager = TimelineGridLayoutManager(requireContext(), itemCount)
        // Sections and footers take a whole row; every photo takes one column. With 4 columns a
        // section header fills all 4 and the photos below it fill 1 each.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val data = adapterTimeline.getItem(position) as TimelineItem
                return when {
                    data is TimelineItem.Section -> gridLayoutManager.spanCount
                    data is TimelineItem.Footer -> gridLayoutManager.spanCount
                    else -> 1
                }
            }
        }
        // Caching span indexes is valid because each position's span depends only on its item
        // type.
        gridLayoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true
        gridLayoutManager.isItemPrefetchEnabled = true

        return gridLayoutManager
    }

    /**
     * Takes a LinearLayoutManager because FastScroller only needs that API; the GridLayoutManager
     * passed in is one.
     */
    private fun setupScrollbar(layoutManager: LinearLayoutManager) {
        scrollbar.setViewProvider(CustomScrollerViewProvider(object : OnGrabListener {
            // Releasing the handle turns thumbnail preloading back on, fades out the date legend
            // and counts one use of fast scroll for monitoring.
            override fun onHandleReleased() {
                adapterTimeline.preloadEnabled = true
                scrollbarLegendOverlay.animate().alpha(0F)
                timelineMonitoringRawData.numberTimesFastScrollUsed =
                    timelineMonitoringRawData.numberTimesFastScrollUsed + 1
            }

            // Preloading is switched off while dragging, because the list can move through many
            // rows at once. The legend fades in to show where the handle is.
            override fun onHandleGrabbed() {
                adapterTimeline.preloadEnabled = false
                scrollbarLegendOverlay.animate().alpha(1F)
                maybeTrackFastScroll()
            }
        }))
        scrollbar.setRecyclerView(recyclerView)
        scrollbar.setLinearLayoutManager(layoutManager)
    }

    /**
     * Sends at most one fast-scroll event per visible session; onPause resets the flag.
     */
    private fun maybeTrackFastScroll() {
        if (!fastScrollPixelTracked) {
            tracker.callTracker(TrackerSection.TIMELINE_FAST_SCROLL_USED)
            fastScrollPixelTracked = true
        }
    }

    private fun setupPullToRefreshView() {
        // The custom refresh layout is told which view to check for scroll, so the pull gesture
        // starts only at the top of the list.
        swipeRefreshView.setView(recyclerView)
        swipeRefreshView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull reloads the whole timeline; setListState stops the spinner once the state
                // leaves LOADING.
                timelineViewModel.reloadPhotoTimeline()
            }
        })
    }

    private fun getRecyclerViewPreloader(): FastScrollRecyclerViewPreloader<ResourceLight> {
        // Picks the preload window: 10 items on low-end devices, 75 on high-end ones.
        val numberOfItemsToPreload =
            if (devicePerformanceIndicator.isHighPerformingDevice()) NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
            else NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE

        return FastScrollRecyclerViewPreloader(Glide.with(this), adapterTimeline, numberOfItemsToPreload)
    }

    /**
     * Despite its name, isError here decides whether the grid is shown (true) or the empty-state
     * view (false).
     */
    private fun setListState(currentState: LoadingState) {
        val isError: Boolean
        // DONE and DONE_PREVIEW always show the list. LOADING shows it only when items are already
        // present: a reload with 30 photos keeps the grid, while a first load with 0 items shows
        // the loading animation.
        when (currentState) {
            is LoadingState.DONE,
            is LoadingState.DONE_PREVIEW -> isError = true
            is LoadingState.LOADING -> isError = adapterTimeline.itemCount != 0
            else -> isError = false
        }

        // Chooses the empty-state content only when the list is hidden. A search with no results
        // shows the search text and drawable with no subtitle (-1); the regular timeline shows its
        // own title, subtitle and animation.
        if (isError.not()) {
            when (currentState) {
                is LoadingState.EMPTY -> emptyStateViewManager.showState(
                    if (timelineType == TIMELINE_SEARCH) R.string.cloud_search_no_results else R.string.cloud_empty_state_timeline_title,
                    if (timelineType == TIMELINE_SEARCH) -1 else R.string.cloud_empty_state_timeline_subtitle,
                    if (timelineType == TIMELINE_SEARCH) R.drawable.cloud_avd_empty_search else R.drawable.cloud_avd_timeline_empty)
                is LoadingState.LOADING -> emptyStateViewManager.showState(-1, animatedVectorDrawableRes = R.drawable.cloud_avd_timeline_loading)
                is LoadingState.Error -> emptyStateViewManager.showState(R.string.cloud_content_load_failure)
                else -> emptyStateViewManager.showState(R.string.cloud_search_empty_string)
            }
        }

        emptyStateViewManager.setVisible(isError.not())
        recyclerView.visibility = if (isError) View.VISIBLE else View.GONE
        // The spinner follows LOADING in either case, so a reload over existing items shows it
        // above the visible grid.
        swipeRefreshView.isRefreshing = currentState == LoadingState.LOADING
    }

    private fun observeViewModel() {
        // Each loading state goes straight to setListState, which switches between the grid and
        // the empty-state view.
        timelineViewModel.loadingState.observe(viewLifecycleOwner, object : Observer<LoadingState> {
            override fun onChanged(loadingState: LoadingState) {
                setListState(loadingState)
            }
        })

        timelineViewModel.error.observe(viewLifecycleOwner, object : Observer<Throwable> {
            override fun onChanged(error: Throwable?) {
                // SmartDriveException with GENERAL_NETWORK_CONNECTION_ERROR is dropped here. Every
                // other SmartDriveException and every other throwable goes to exceptionHelper with
                // this fragment's root view and child fragment manager.
                if (error is SmartDriveException) {
                    if (error.type !== ErrorType.GENERAL_NETWORK_CONNECTION_ERROR) {
                        exceptionHelper.handleException(
                            activity as Activity,
                            fragmentRoot,
                            error,
                            childFragmentManager,
                            true
                        )
                    }
                } else {
                    exceptionHelper.handleException(
                        activity as Activity,
                        fragmentRoot,
                        error!!,
                        childFragmentManager,
                        true
                    )
                }
            }
        })

        // Paged items are handled by TimelineItemsObserver, which gets both the view model and
        // this fragment.
        timelineViewModel.pagedResources.observe(viewLifecycleOwner,
            TimelineItemsObserver(timelineViewModel, this))

        timelineViewModel.renameError.observe(viewLifecycleOwner, object : Observer<ResourceNameError> {
            override fun onChanged(error: ResourceNameError?) {
                showRenameError(error)
            }
        })

        timelineViewModel.renameDialog.observe(viewLifecycleOwner, object : Observer<Resource> {
            override fun onChanged(resourceToRename: Resource?) {
                // The rename dialog is tagged with a fixed name, and "timeline" is passed along
                // with the resource.
                ResourceNameDialogFragment.newRenameInstance(requireContext(), resourceToRename as Resource, "timeline")
                    .show(childFragmentManager, "ResourceNameDialogFragment")
            }
        })

        timelineViewModel.copyActivity.observe(viewLifecycleOwner, Observer {
            // Copy passes true as its last argument; move below passes nothing extra.
            TargetOperationActivity.startActivityForCopy(this, it, null, true)
        })

        timelineViewModel.moveActivity.observe(viewLifecycleOwner, Observer {
            TargetOperationActivity.startActivityForMove(this, it, null)
        })

        // This route opens the parent folder scrolled to the resource; the next one opens the
        // resource itself as a folder with its name.
        timelineViewModel.resourceBrowserWithScrollingActivity.observe(viewLifecycleOwner, object : Observer<Resource> {
            override fun onChanged(resourceLight: Resource?) {
                ResourceBrowserActivity.startActivity(activity,
                    resourceLight!!.parentResourceId, "", resourceLight.resourceId)
            }
        })

        timelineViewModel.resourceBrowserActivity.observe(viewLifecycleOwner, object : Observer<Resource> {
            override fun onChanged(resourceLight: Resource?) {
                ResourceBrowserActivity.startActivity(activity,
                    resourceLight!!.resourceId, resourceLight.name)
            }
        })

        // The list of related resources is passed with the opened file, so the viewer can step
        // through them; the thumbnail size comes from the file-grid dimension.
        timelineViewModel.viewFile.observe(viewLifecycleOwner,
            Observer<Pair<Resource, List<ResourceBasic>>>{
                it.run {
                    fileHandler.viewFile(
                        requireActivity(),
                        first,
                        second,
                        resources.getDimensionPixelSize(R.dimen.cloud_file_grid_thumb_size),
                        MediaBrowserActivity.MediaLaunchSource.TIMELINE
                    )
                }
            }
        )

        timelineViewModel.startShareDialog.observe(viewLifecycleOwner, object : Observer<Resource> {
            override fun onChanged(resource: Resource?) {
                // The result returns to onActivityResult under REQUEST_CODE_SHARE_DIALOG, where
                // result code 5 shows the failure snackbar.
                SharingPickerActivity.start(this@TimelineFragment, resource, REQUEST_CODE_SHARE_DIALOG)
            }
        })

        timelineViewModel.startSearch.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(supportsGeoSearch: Boolean?) {
                startSearch(supportsGeoSearch!!)
            }
        })

        // Hook for subclasses; it runs between the shared observers so the view-model-specific
        // streams are attached in the same pass.
        observeOwnViewModel()

        timelineViewModel.pclMessage.observe(viewLifecycleOwner, object : Observer<Optional<PCLMessage>> {
            override fun onChanged(optionalPclMessage: Optional<PCLMessage>?) {
                // Ignored once the fragment is detached, since the display needs
                // childFragmentManager.
                if (isAdded) {
                    if (optionalPclMessage!!.isPresent) {
                        pclDisplayer.displayPcl(
                            optionalPclMessage.value!!,
                            getPCLActionExecutor(),
                            childFragmentManager,
                            pclItemView,
                            isResumedWithoutOrientationChange()
                        )
                    } else {
                        pclItemView.hide()
                    }
                }
            }
        })

        timelineViewModel.legend.observe(viewLifecycleOwner, object : Observer<LegendState> {
            override fun onChanged(legendState: LegendState?) {
                // The view model computes the legend; the overlay only renders it. It becomes
                // visible when the scrollbar handle is grabbed.
                scrollbarLegendOverlay.submitState(legendState!!)
            }
        })

        timelineViewModel.clearSelection.observe(viewLifecycleOwner, object : Observer<Void> {
            override fun onChanged(nothing: Void?) {
                selectionTracker.clearSelection()
            }
        })
    }

    /**
     * Uses the position recorded before the update, not the current one, because the diff may
     * already have moved the list.
     */
    private fun scrollToTopIfNeeded() {
        if (previousScrollPosition != null
            && (previousScrollPosition as ScrollPosition).position == 0) {
            @Suppress("CAST_NEVER_SUCCEEDS")
            (recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(0,
                0)
        }
    }

    private fun isResumedWithoutOrientationChange(): Boolean {
        // Example: last known portrait, current portrait gives true; last known portrait, current
        // landscape (just rotated) gives false.
        return lastKnownOrientation == resources.configuration.orientation
    }

    override fun getPCLActionExecutor(): OnlineStoragePclActionExecutor {
        return onlineStoragePclActionExecutor
    }

    /**
     * Called once content is present. Position and pixel offset together put the same partial row
     * back at the top.
     */
    internal fun scrollListToRestoredPosition() {
        if (restoredScrollPosition != null) {
            @Suppress("CAST_NEVER_SUCCEEDS")
            (recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(
                restoredScrollPosition!!.position, restoredScrollPosition!!.offset
            )

            restoredScrollPosition = null
        }
    }

    override fun onThisTabSelected() {
        // Selecting the cloud tab counts as opening the timeline, the same as onResume does.
        onTimelineOpened()
    }

    private fun updateTitle() {
        // Debug builds get a marker appended to the toolbar title.
        val titleContent = getString(R.string.cloud_drawer_menu_photos) + if (HostBuildConfig.isDebug()) " 🐤" else ""
        hostActivityApi?.let {
            it.updateToolbarTitle(titleContent)
            // Elevation is cleared unless the host is all-in-one and this fragment is not visible.
            if (!ComponentProvider.getApplicationComponent().hostApi.isAllInOne || isVisible) {
                it.setToolbarElevation(0f)
            }
        }
    }

    /**
     * Computed on each read from the first laid-out child. A child whose top is 30 px above the
     * padded edge gives offset -30, and restoring with that offset reproduces the same partial
     * scroll.
     */
    internal val scrollPosition: ScrollPosition
        get() {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val view = recyclerView.getChildAt(0)
            var topOffset = 0

            val firstItemPosition = layoutManager.findFirstVisibleItemPosition()

            if (view != null) {
                topOffset = view.top - recyclerView.paddingTop
            }

            return ScrollPosition(firstItemPosition, topOffset)
        }

    /**
     * Each known validation error maps to its own snackbar text; null and unknown values are only
     * logged.
     */
    private fun showRenameError(resourceNameError: ResourceNameError?) {
        if (resourceNameError != null) {
            when (resourceNameError) {
                ResourceNameError.NAME_IS_EMPTY ->
                    cloudSnackbar.show(fragmentRoot, R.string.cloud_error_empty_name_not_allowed)
                ResourceNameError.NAME_NOT_VALID ->
                    cloudSnackbar.show(fragmentRoot, R.string.cloud_name_not_valid)
                ResourceNameError.NAME_TOO_LONG ->
                    cloudSnackbar.show(fragmentRoot, R.string.cloud_name_too_long)
                else -> Timber.e("Unknown error type: %s", resourceNameError)
            }
        } else {
            Timber.e("Unknown error type: %s", resourceNameError)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item is handled here; the view model decides between geo search and
        // plain results and answers through startSearch.
        if (item.itemId == R.id.search) {
            timelineViewModel.startSearch()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Each action-mode click is recorded as a crash breadcrumb before it is handled, so crash
        // reports show the last action taken.
        CrashInfo.addBreadcrumb(GenericBreadcrumb("MenuItemClick: ${item.title}", "action"))
        val itemId = item.itemId
        if (itemId == R.id.action_create_share) {
            quickShare()
            return true
        } else if (itemId == R.id.action_edit_share) {
            editShare()
            return true
        } else if (itemId == R.id.action_copy) {
            tracker.callTracker(TrackerSection.ITEM_COPY)
            // Bulk actions take every selected resource; rename and show-in-folder below need a
            // non-null single selectedResource.
            timelineViewModel.openCopyActivity(selectionTracker.selectedResources)
            return true
        } else if (itemId == R.id.action_move) {
            tracker.callTracker(TrackerSection.ITEM_MOVE)
            timelineViewModel.openMoveActivity(selectionTracker.selectedResources)
            return true
        } else if (itemId == R.id.action_move_to_trash) {
            tracker.callTracker(TrackerSection.ITEM_DELETE)
            timelineViewModel.moveToTrash(selectionTracker.selectedResources)
            return true
        } else if (itemId == R.id.action_rename) {
            tracker.callTracker(TrackerSection.ITEM_RENAME)
            val selectedResourceLight = selectionTracker.selectedResource
            timelineViewModel.openRenameDialog(selectedResourceLight!!)
            return true
        } else if (itemId == R.id.action_download) {
            downloadSelectedFiles()
            return true
        } else if (itemId == R.id.action_show_in_folder) {
            val selectedResourceLight = selectionTracker.selectedResource
            timelineViewModel.openResourceBrowserActivity(selectedResourceLight!!)
            return true
        } else {
            // Returning false leaves the click unhandled, so other handlers can still act on it.
            Timber.w("Wow! We have got a strange menu item clicked: ${item.title}  with id ${item.itemId}")
            return false
        }
    }

    /**
     * During selection the drawer and bottom navigation are taken away and the bottom padding
     * removed, so the grid fills the screen; pull-to-refresh is off so a drag does not reload.
     */
    override fun onStartActionMode() {
        hostActivityApi?.let {
            it.enableDrawer(false)
            it.hideBottomNavigation()
            setListFullSize()
        }
        swipeRefreshView.isEnabled = false
    }

    /**
     * With write permission granted, the download starts and selection ends. Otherwise the
     * permission flow runs, and the download resumes in onRequestPermissionsResult.
     */
    private fun downloadSelectedFiles() {
        if (systemPermission.isWritePermissionGranted()) {
            timelineViewModel.downloadFilesWithDownloadManager(selectionTracker.selectedResources)
            timelineActionMode.finishActionMode()
        } else {
            requestWritePermission()
        }
    }

    private fun requestWritePermission() {
        // If the user already denied once, a snackbar explains the reason first and asks again
        // only from its button; otherwise the system dialog opens directly.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar(REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
    grantResults: IntArray) {

        // Only the download request code is handled; it is the one passed by both
        // requestWritePermission and the snackbar.
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
            val permissionDeniedUponRequest =
                grantResults.size != 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED

            if (permissionDeniedUponRequest) {
                // The snackbars need fragmentRoot from the view, so nothing is shown once the view
                // is gone.
                if (view == null) return

                // Rationale still allowed means the user can be asked again. Without it, the
                // request is treated as permanently refused and the user is pointed to the
                // settings.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showWritePermissionRequestSnackbar(requestCode)
                } else {
                    cloudSnackbar.show(fragmentRoot,
                        R.string.cloud_upload_other_file_permission_snackbar_goto_settings)
                }
            } else {
                // A grant resumes the download for the selection that was active when the request
                // started, then ends the action mode.
                timelineViewModel.downloadFilesWithDownloadManager(selectionTracker.selectedResources)
                timelineActionMode.finishActionMode()
            }
        }
    }

    /**
     * The request code is passed through, so the retry from the snackbar is matched in
     * onRequestPermissionsResult like the first request.
     */
    private fun showWritePermissionRequestSnackbar(requestCode: Int) {
        cloudSnackbar.show(
            SnackbarModel.Builder()
                .view(fragmentRoot)
                .text(R.string.cloud_download_manager_write_permission)
                .onClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            requestCode)
                    }
                })
                .build())
    }

    /**
     * Drawer, navigation and padding are restored only when the action mode was actually active.
     * Pull-to-refresh is re-enabled in every case.
     */
    override fun onFinishActionMode(inActionMode: Boolean) {
        hostActivityApi?.apply {
            if (inActionMode) {
                enableDrawer(true)
                showBottomNavigation()
                liftListView()
            }
        }

        swipeRefreshView.isEnabled = true
    }

    private fun setListFullSize() {
        fragmentRoot.setPadding(0, 0, 0, 0)
    }

    private fun liftListView() {
        // Bottom padding leaves room for the bottom navigation shown again in onFinishActionMode.
        val bottonPadding = getBaseBottomPadding()
        fragmentRoot.setPadding(0, 0, 0, bottonPadding)
    }


    private fun getBaseBottomPadding(): Int {
        return requireActivity().resources.getDimension(R.dimen.cloud_bottom_padding).toInt()
    }


    /**
     * Floating buttons follow the count: 0 selected shows upload only, 1 shows share only, 2 or
     * more shows neither. The isOrWillBe checks avoid restarting an animation already on its way.
     */
    override fun onSelectionChanged() {
        if (selectionTracker.selectedResourcesCount == 0) {
            if (fabTimelineShare.isOrWillBeShown) {
                fabTimelineShare.hide()
            }
            if (fabTimelineUpload.isOrWillBeHidden) {
                fabTimelineUpload.show()
            }
        } else if (selectionTracker.selectedResourcesCount == 1) {
            if (fabTimelineUpload.isOrWillBeShown) {
                fabTimelineUpload.hide()
            }
            if (fabTimelineShare.isOrWillBeHidden) {
                fabTimelineShare.show()
            }
        } else {
            if (fabTimelineShare.isOrWillBeShown) {
                fabTimelineShare.hide()
            }
            if (fabTimelineUpload.isOrWillBeShown) {
                fabTimelineUpload.hide()
            }
        }
    }

    override val isAllinOne: Boolean
        get() = hostApi.isAllInOne

    override fun onStart() {
        super.onStart()
        // Asks for the PCL message each time the screen starts; the answer arrives through the
        // pclMessage observer.
        timelineViewModel.displayPcl()

        // Each auto-upload state emission re-binds position 0 on the main thread, where the
        // section status row is drawn; errors are only logged.
        val tempDisposable = autoUploadUiState.observable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapterTimeline.notifyItemChanged(0) },
                { Timber.e(it) })

        backupStateDisposable = tempDisposable

        // Runs after the subscription is set up.
        reloadTimelineIfRestoredActivity()
    }

    /**
     * Reloads on a plain return with content already present. It is skipped after a rotation,
     * where the orientation differs, and on a first start with an empty adapter.
     */
    private fun reloadTimelineIfRestoredActivity() {
        if (isResumedWithoutOrientationChange() && adapterTimeline.itemCount > 0) {
            timelineViewModel.reloadPhotoTimeline()
        }
    }

    override fun onSpotlightSearchClicked() {
        timelineViewModel.startSearch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 5: sharing failed, 101: file chooser started for upload
        if (requestCode == REQUEST_CODE_SHARE_DIALOG && resultCode == 5) {
            ColoredSnackbar.make(requireView(), getString(R.string.cloud_quick_share_failed), Snackbar.LENGTH_LONG).show()
        } else if (requestCode == FileActionsManager.CODE_PICK_FILE && resultCode == Activity.RESULT_OK) {
            // The picked files go to TargetOperationActivity as an "add" operation. A cached data
            // type extra is passed on as is; otherwise the picked URIs are forwarded as
            // EXTRA_STREAM.
            data?.let {
                val intent = Intent(context, TargetOperationActivity::class.java)
                if (it.hasExtra("INTENT_EXTRA_CACHE_DATA_TYPE")) {
                    intent.putExtra(
                        "INTENT_EXTRA_CACHE_DATA_TYPE",
                        it.getSerializableExtra("INTENT_EXTRA_CACHE_DATA_TYPE")
                    )
                } else {
                    intent.putParcelableArrayListExtra(
                        Intent.EXTRA_STREAM,
                        IntentResolver.getUris(it) as ArrayList<out Parcelable>)
                }

                intent.putExtra("operation", "add")
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onTimelineOpened()
        // The search screen records its own page view on each resume, in addition to the
        // regular-timeline check in onTimelineOpened.
        if (timelineType === TIMELINE_SEARCH) {
            tracker.callTracker(TrackerSection.PI_TIMELINE_SEARCH_RESULTS_VIEW)
        }
    }

    private fun onTimelineOpened() {
        // Only the regular timeline, while HostHelper reports the cloud tab selected, tracks the
        // page, sets the title and may show the search spotlight.
        if (timelineType === TIMELINE_REGULAR && HostHelper.isCloudTabSelected(hostActivityApi)) {
            tracker.callTracker(TrackerSection.PI_PHOTO_TIMELINE)
            updateTitle()

            maybeShowSearchSpotlight()
        }
    }

    private fun startSearch(supportsGeoSearch: Boolean) {
        tracker.callTracker(TrackerSection.TIMELINE_SEARCH_OPENED)
        // With geo support the full search screen opens; without it the results screen opens
        // directly under the photos title.
        if (supportsGeoSearch) {
            TimelineSearchActivity.startActivity(requireContext())
        } else {
            val header = getString(R.string.cloud_drawer_menu_photos)
            TimelineSearchResultsActivity.startActivity(requireContext(), title = header)
        }
    }

    private fun quickShare() {
        tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED)

        // Share needs exactly one selected resource; with none, only the click is tracked and the
        // action mode stays open.
        val selectedResourceLight = selectionTracker.selectedResource
        if (selectedResourceLight != null) {
            timelineViewModel.startShareDialog(selectedResourceLight)
            timelineActionMode.finishActionMode()
        }
    }

    private fun startFileChooserIntentForUpload() {
        tracker.callTracker(TrackerSection.UPLOAD_NEW_MANUAL_DOCUMENT)

        // Any openable document of any MIME type, several at once, with read permission granted on
        // the returned URIs.
        val chooserIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE)
        chooserIntent.type = "*/*"
        chooserIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        startActivityForResult(
            Intent.createChooser(chooserIntent, getString(R.string.cloud_get_content_chooser_title)),
            FileActionsManager.CODE_PICK_FILE)
    }

    private fun editShare() {
        tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED)

        // Opens the share details for the single selected resource, converted back to a full
        // Resource; with no selection nothing opens.
        val selectedResourceLight = selectionTracker.selectedResource
        if (selectedResourceLight != null) {
            ShareDetailActivity.startShareDetailActivity(requireContext(), selectedResourceLight.toResource())
        }
    }

    override fun onPause() {
        // Recorded here, so the next onStart can tell a return from a rotation; the tracking flags
        // reset for the next session.
        lastKnownOrientation = resources.configuration.orientation
        scrollPixelTracked = false
        fastScrollPixelTracked = false

        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Selection and scroll belong to the view and are saved only while it exists. A fragment
        // without a view keeps orientation, monitoring data and search params only.
        if (view != null) {
            selectionTracker.onSaveInstanceState(outState)
            outState.putParcelable(KEY_SCROLL_POSITION, scrollPosition)
        }

        // Saves the orientation at save time; the recreated fragment compares it with its new
        // orientation in onCreate and onStart.
        outState.putInt(LAST_KNOWN_ORIENTATION, resources.configuration.orientation)
        outState.putParcelable(TIMELINE_MONITORING_RAW_DATA, timelineMonitoringRawData)
        if (timelineSearchParams != null) {
            outState.putParcelable(KEY_TIMELINE_SEARCH_PARAMS, timelineSearchParams)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // Pairs with the subscription made in onStart, so adapter updates stop while the fragment
        // is not started.
        backupStateDisposable.dispose()

        super.onStop()
    }

    override fun onDestroyView() {
        // Detaching the adapter before the view goes away releases its view holders. Glide's
        // memory cache is then cleared of this screen's thumbnails.
        recyclerView.adapter = null
        Glide.get(requireContext()).clearMemory()

        super.onDestroyView()
    }

    override fun onDestroy() {
        // Reports the collected counters on each destroy, including destroys caused by recreation,
        // before the Glide network module is cleared.
        timelineMonitoring.trackTimeline(timelineMonitoringRawData)
        OkHttpGlideModule.clear()
        super.onDestroy()
    }

    override fun getNavigationTag(): String {
        return FRAGMENT_TAG
    }

    /**
     * These flags tell FilesActionMode which actions to offer: everything except select-all.
     */
    override val isCopyAndMoveEnabled: Boolean
        get() = true

    override val isDownloadOptionEnabled: Boolean
        get() = true

    override val isOpenInFolderOptionEnabled: Boolean
        get() = true

    override val isRenameAndDeleteEnabled: Boolean
        get() = true

    override val isSelectAllOptionEnabled: Boolean
        get() = false

    override val isSharingEnabled: Boolean
        get() = true

    companion object {
        const val TAG = "TimelineFragment"
        private const val FRAGMENT_TAG = "TimelineFragment"
        private const val NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 10
        /**
         * Number of items ahead of the scroll position whose thumbnails the preloader requests,
         * chosen by device class.
         */
        private const val NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 75
        private const val KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION"
        private const val KEY_TIMELINE_TYPE = "KEY_DATA_SOURCE"
        private const val KEY_TIMELINE_SEARCH_PARAMS = "KEY_SEARCH_PARAMS"
        /**
         * Request codes matched in onRequestPermissionsResult and onActivityResult.
         */
        private const val REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2
        private const val REQUEST_CODE_SHARE_DIALOG = 32
        private const val TIMELINE_MONITORING_RAW_DATA = "TIMELINE_MONITORING_RAW_DATA"
        private const val LAST_KNOWN_ORIENTATION = "LAST_KNOWN_ORIENTATION"

        @JvmStatic
        @JvmOverloads
        fun newInstance(timelineType: TimelineType,
            timelineSearchParams: TimelineSearchParams? = null): TimelineFragment {

            val timelineFragment = TimelineFragment()
            val bundle = Bundle()
            // The type is stored as a Serializable; onCreate reads it back and falls back to the
            // regular timeline when the key is missing.
            bundle.putSerializable(KEY_TIMELINE_TYPE, timelineType)
            if (timelineSearchParams != null) {
                bundle.putParcelable(KEY_TIMELINE_SEARCH_PARAMS, timelineSearchParams)
            }
            timelineFragment.arguments = bundle
            return timelineFragment
        }
    }
}
