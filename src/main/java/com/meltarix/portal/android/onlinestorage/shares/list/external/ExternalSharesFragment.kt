/*
 * Shows the user's external shares as one page of a parent SharesFragment's ViewPager, feeding a
 * RecyclerView adapter from ExternalSharesViewModel LiveData and reacting to its loading, error
 * and delete-confirmation streams. A selection tracker built over the adapter drives a contextual
 * action mode: whenever the count of selected resources changes, updateSelectionState starts or
 * finishes that mode, toggles the host drawer and bottom navigation, and changes the root padding.
 * Deleting goes through a confirmation dialog, and its answer comes back through the view model
 * before the selection is cleared. In onViewCreated the views are bound, the adapter is built and
 * then the tracker that needs it, all before observers that call the adapter are registered.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.OptionsMenuGuardian
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListAdapter
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListViewHolder
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.shares.list.external.selection.ExternalShareListItemKeyProvider
import com.meltarix.portal.android.onlinestorage.shares.list.external.selection.ExternalShareListSelectionTracker
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.selectedCount
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 * Fragment for one ViewPager page; it expects a SharesFragment parent and a HostActivityApi host
 * activity.
 */
class ExternalSharesFragment : Fragment() {

    @Inject
    lateinit var externalSharesViewModelFactory: ExternalSharesViewModelFactory

    /**
     * Assigned in setupSelectionTracker after the adapter exists; the adapter's SelectionChecker
     * reads it only when items are bound, which happens once the list LiveData delivers data.
     */
    private lateinit var selectionTracker: ExternalShareListSelectionTracker

    /**
     * The [hostApi] gets injected.
     */
    @Inject
    lateinit var hostApi: HostApi

    @Inject
    lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    @Inject
    lateinit var exceptionHelper: ExceptionHelper

    private lateinit var adapter: ExternalShareListAdapter
    /**
     * Assigned only when the attached context implements HostActivityApi; otherwise the first
     * updateSelectionState call throws UninitializedPropertyAccessException.
     */
    private lateinit var hostActivityApi: HostActivityApi
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshView: SwipeRefreshLayoutFixedEmptyView

    private lateinit var emptyStateViewManager: EmptyStateViewManager

    private lateinit var externalSharesViewModel: ExternalSharesViewModel

    private lateinit var viewPager: ViewPager
    private lateinit var fragmentRoot: CoordinatorLayout

    /**
     * Null whenever no action mode is open; showSelectionCount sets it, and onDestroyActionMode
     * and pageChangeListener clear it.
     */
    private var currentActionMode: ActionMode? = null
    private lateinit var sharesActionMode: ExternalSharesActionMode

    /**
     * Swiping to another page closes any open action mode, which through onDestroyActionMode also
     * clears the selection.
     */
    private val pageChangeListener = object : SharesFragment.PageChangeListener {
        override fun onPageChanged() {
            currentActionMode?.let {
                it.finish()
                currentActionMode = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)

        // One callback instance is reused for every action mode, so its saved status bar colour
        // survives between modes.
        sharesActionMode = ExternalSharesActionMode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.cloud_fragment_shares_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyStateViewManager = EmptyStateViewManager(view)

        bindViews(view)
        initializeList()
        setupSelectionTracker()
        setupSelectionSwipeRefreshCoordinator()

        // Scoped to the fragment rather than its view, so the same view model is returned after
        // view recreation; initialize() is still called on every new view.
        externalSharesViewModel = ViewModelProviders.of(this, externalSharesViewModelFactory).get(ExternalSharesViewModel::class.java)
        externalSharesViewModel.initialize()

        initializeSharesLiveData()

        // Restored only after the tracker and its observer exist, so onSelectionRestored can
        // rebuild the action mode from the saved keys.
        savedInstanceState?.let {
            selectionTracker.onRestoreInstanceState(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the action mode, drawer and bottom navigation with the current selection when
        // returning to the screen.
        updateSelectionState()
        emptyStateViewManager.animateIfVisible()
    }

    override fun onStart() {
        // Throws ClassCastException if the parent is not a SharesFragment; the listener is only
        // registered between onStart and onStop.
        super.onStart()
        (parentFragment as SharesFragment).addPageChangeListener(pageChangeListener)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        parentFragment?.let {
            // The options menu is inflated only when OptionsMenuGuardian permits it for this
            // parent and host mode.
            if (OptionsMenuGuardian.isAllowedToAddOptionsMenu(it, hostApi.isAllInOne())) {
                inflater.inflate(R.menu.cloud_menu_external_sharelist_options, menu)
            }
        }
    }

    /**
     * Only select-all is handled here; returning false lets other fragments or the activity handle
     * any other item.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.menu_select_all -> {
                performAllItemsSelection()
                true
            }
            else -> false
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HostActivityApi) {
            hostActivityApi = context
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Selection keys are written before super so they are in the bundle that onViewCreated
        // later reads.
        selectionTracker.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        (parentFragment as SharesFragment).removePageChangeListener(pageChangeListener)
        super.onStop()
    }

    private fun bindViews(view: View) {
        // The inflated view must be a direct child of a ViewPager; otherwise this cast throws.
        viewPager = view.parent as ViewPager
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshView = view.findViewById(R.id.pull_refresh_list)
        fragmentRoot = view.findViewById(R.id.container_layout)
    }

    private fun initializeSharesLiveData() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed; each
        // new list also updates the empty state and whether a menu is offered.
        externalSharesViewModel.sharesList.observe(viewLifecycleOwner, Observer { shares ->
            adapter.setList(shares)
            setEmptyState(shares.isEmpty())
            decideOptionsMenuVisibility()
        })

        externalSharesViewModel.errorState.observe(viewLifecycleOwner, Observer { exception ->

            if (isFragmentCurrentlyVisibleInViewPager()) {
                // activity!! throws if an error arrives while the fragment is detached.
                exceptionHelper.handleException(activity!!, fragmentRoot, exception, childFragmentManager)
            }
        })

        // The refresh spinner shows only in NETWORK_LOADING; every other state hides it.
        externalSharesViewModel.loadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            swipeRefreshView.isRefreshing = loadingState == LoadingState.NETWORK_LOADING

            setNetworkErrorState(loadingState)
        })

        externalSharesViewModel.deleteShareDialogConfirmationLiveData.observe(viewLifecycleOwner, Observer { dialogEvent ->
            handleDeleteSharesConfirmation(dialogEvent)
        })
    }

    private fun initializeList() {
        swipeRefreshView.setView(recyclerView)
        swipeRefreshView.setOnRefreshListener {
            externalSharesViewModel.refreshShares()
        }

        recyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter gets a view holder factory for click handling and a checker that asks the
        // tracker, at bind time, whether an item is selected.
        adapter = ExternalShareListAdapter(
            ShareListItemViewHolderCreator(requireContext()),
            object : SelectionChecker<ExternalShareListItem> {
                override fun isSelected(item: ExternalShareListItem): Boolean {
                    // Only Resource items can be reported as selected; any other item variant
                    // never is.
                    return item is ExternalShareListItem.Resource && selectionTracker.isSelected(item)
                }
            }
        )
        recyclerView.adapter = adapter
    }

    private fun setupSelectionTracker() {
        selectionTracker = ExternalShareListSelectionTracker(
            SelectionTracker.Builder(
                tag!!,
                recyclerView,
                ExternalShareListItemKeyProvider(adapter),
                SelectionItemDetailsLookup(recyclerView),
                StorageStrategy.createStringStorage()
            ).build(),
            adapter
        )

        setSelectionChangedListener()
    }

    private fun setupSelectionSwipeRefreshCoordinator() {
        // Disable/enable the pull to refresh
        SelectionSwipeRefreshCoordinator(selectionTracker, recyclerView, swipeRefreshView).coordinate()
    }

    private fun setSelectionChangedListener() {
        // A live change and a restore after recreation both go through updateSelectionState.
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<Any>() {
            override fun onSelectionChanged() {
                updateSelectionState()
            }

            override fun onSelectionRestored() {
                updateSelectionState()
            }
        })
    }

    /**
     * The title, subtitle and animation are set only for an empty list, but visibility of the
     * empty view and the list is switched either way.
     */
    private fun setEmptyState(isListEmpty: Boolean) {
        if (isListEmpty) {
            emptyStateViewManager.showState(
                R.string.cloud_external_empty_state_shares_title,
                R.string.cloud_external_empty_state_shares_subtitle,
                R.drawable.cloud_avd_empty_shares
            )
        }

        emptyStateViewManager.setVisible(isListEmpty)
        recyclerView.visibility = if (isListEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Only NETWORK_ERROR changes anything: with items already shown the list stays visible, and
     * only an empty adapter gets the load-failure message.
     */
    private fun setNetworkErrorState(currentState: LoadingState) {
        if (currentState == LoadingState.NETWORK_ERROR) {
            val isAdapterEmpty = adapter.isEmpty()

            if (isAdapterEmpty) {
                emptyStateViewManager.showState(R.string.cloud_content_load_failure)
            }

            emptyStateViewManager.setVisible(isAdapterEmpty)
            recyclerView.visibility = if (isAdapterEmpty) View.GONE else View.VISIBLE
        }
    }

    private fun handleDeleteSharesConfirmation(event: ConfirmationDialogFragment.ConfirmationDialogEvent) {
        if (ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED == event) {
            Timber.d("Deleting external shares: %s", selectionTracker.selectedResources)

            // toList() copies the keys before deselectSelectedItems clears them, so the delete
            // call keeps its snapshot.
            externalSharesViewModel.deleteShare(selectionTracker.selectedResources.toList())
            deselectSelectedItems()
        } else if (ConfirmationDialogFragment.ConfirmationDialogEvent.CANCELED == event) {
            deselectSelectedItems()
        }
    }

    // External shares are shown on the second page of the view pager
    private fun isFragmentCurrentlyVisibleInViewPager() =
            viewPager.currentItem == 1

    private fun decideOptionsMenuVisibility() {
        // Example: an empty adapter (itemCount 0) gives no options menu, so select-all is
        // unavailable until shares arrive.
        setHasOptionsMenu(adapter.itemCount > 0)
    }

    /**
     * Example: selecting 2 resources starts or updates the action mode and locks the drawer;
     * dropping back to 0 finishes the mode and unlocks the drawer.
     */
    private fun updateSelectionState() {
        val selectCount = selectionTracker.selectedResourcesCount
        if (selectCount > 0) {
            showSelectionCount(selectCount)
            hostActivityApi.enableDrawer(false)
        } else {
            hideSelectionCount()
            hostActivityApi.enableDrawer(true)
        }
    }

    private fun showSelectionCount(count: Int) {
        // The action mode is started once; later count changes reuse it and only refresh its title
        // and menu.
        if (currentActionMode == null) {
            currentActionMode =
                    (activity as AppCompatActivity).startSupportActionMode(sharesActionMode)
        }

        currentActionMode?.apply {
            selectedCount(count, resources)
            invalidate()
        }

        // The bottom navigation is hidden while selecting, so the root's bottom padding is removed
        // to use the freed space.
        setListFullSize()
        hostActivityApi.hideBottomNavigation()
    }

    private fun hideSelectionCount() {
        // Padding and bottom navigation are restored only if an action mode was open, so a count
        // of zero with no mode changes nothing here.
        if (currentActionMode != null) {
            liftListView()
            hostActivityApi.showBottomNavigation()
        }

        currentActionMode?.finish()
    }

    private fun setListFullSize() {
        fragmentRoot.setPadding(0, 0, 0, 0)
    }

    private fun liftListView() {
        fragmentRoot.setPadding(0, 0, 0, getBaseBottomPadding())
    }

    /**
     * The dimension resource is read in pixels and truncated to an Int for setPadding.
     */
    private fun getBaseBottomPadding() =
            requireActivity().resources.getDimension(R.dimen.cloud_bottom_padding).toInt()

    private fun performAllItemsSelection() {
        // selectAll is followed by an explicit update so the action mode and drawer follow at
        // once.
        selectionTracker.selectAll()
        updateSelectionState()
    }

    private fun deselectSelectedItems() {
        selectionTracker.clearSelection()
        updateSelectionState()
    }

    inner class ShareListItemViewHolderCreator(val context: Context) :
        ViewHolderCreator<ExternalShareListViewHolder> {

        private val onItemClickListener = object : ExternalShareListViewHolder.OnItemClickListener {
            // A selectable item toggles its selection; otherwise the share detail opens only when
            // nothing is selected, so taps during selection do not navigate.
            override fun onItemClicked(position: Int, resource: ExternalShareListItem.Resource, isSelectable: Boolean) {
                if (isSelectable) {
                    selectionTracker.toggleSelection(resource)
                } else if (!selectionTracker.hasSelection()) {
                    ExternalShareActivity.start(context, resource.resource.ownerName, resource.resource.shareHash)
                }
            }
        }

        override fun create(parent: ViewGroup): ExternalShareListViewHolder {
            return ExternalShareListViewHolder.create(parent, onItemClickListener)
        }
    }

    private inner class ExternalSharesActionMode : ActionMode.Callback {

        /**
         * -1 marks that the activity's own status bar colour has not been captured yet.
         */
        private var defaultStatusBarColor = -1

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            activity?.menuInflater?.let {
                it.inflate(R.menu.cloud_menu_external_sharelist_actions, menu)
            }

            // The title starts at one selected item; showSelectionCount sets the real count right
            // after the mode is started.
            mode.selectedCount(1, resources)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            if (activity != null) {
                // Captured only on the first prepare, so later prepares do not save the action
                // mode colour as the default.
                if (defaultStatusBarColor == -1) {
                    defaultStatusBarColor = requireActivity().window.statusBarColor
                }

                // Overlays the statusBarColor resource on the toolbar colour and uses the blended
                // result for the status bar while the mode is open.
                val actionModeColor = ColorUtils.compositeColors(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.statusBarColor
                        ),
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.cloud_toolbar_color
                        )
                )

                (requireActivity().window as Window).statusBarColor =
                        actionModeColor
            }

            val selectedCount = selectionTracker.selectedResourcesCount
            val hasSelectedItems = selectedCount > 0
            // Delete shows only with at least one selected resource, and select-all hides once
            // every item is selected.
            val notAllItemsSelected = !selectionTracker.areAllItemsSelected()

            val deleteItem = menu.findItem(R.id.action_delete)
            deleteItem.isVisible = hasSelectedItems

            val selectAllItem = menu.findItem(R.id.menu_select_all)
            selectAllItem.isVisible = notAllItemsSelected

            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_delete -> showDeleteExternalShareConfirmationDialog()
                R.id.menu_select_all -> performAllItemsSelection()
                else -> return false
            }

            return true
        }

        private fun showDeleteExternalShareConfirmationDialog() {
            val countSelectedItems = selectionTracker.selectedResourcesCount

            // Quantity strings pick singular or plural text from the count, e.g. 1 versus 3
            // selected shares.
            val confirmationDeleteDialogFragment = ConfirmationDialogFragment.newInstance(
                    resources.getQuantityString(R.plurals.cloud_delete_external_share_confirmation_title, countSelectedItems),
                    resources.getQuantityString(R.plurals.cloud_delete_external_share_confirmation, countSelectedItems),
                    resources.getQuantityString(R.plurals.cloud_delete_external_share_positive, countSelectedItems),
                    resources.getString(R.string.cloud_delete_external_share_negative),
                    DELETE_EXTERNAL_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG
            )

            // The answer comes back via deleteShareDialogConfirmationLiveData and is handled in
            // handleDeleteSharesConfirmation.
            confirmationDeleteDialogFragment.show(childFragmentManager)
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // The saved colour is put back and the marker reset, so the next action mode captures
            // the colour again.
            if (activity != null) {
                (requireActivity().window as Window).statusBarColor = defaultStatusBarColor
                defaultStatusBarColor = -1
            }

            // Closing the action mode by any route, including the back button, drops the
            // selection.
            deselectSelectedItems()
            currentActionMode = null
        }
    }

    companion object {
        /**
         * Tag handed to the delete confirmation dialog to identify its result event.
         */
        const val DELETE_EXTERNAL_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG =
                "DELETE_EXTERNAL_SHARE_CONFIRMATION_TAG"

        @JvmStatic
        fun newInstance(): ExternalSharesFragment {
            return ExternalSharesFragment()
        }
    }
}
